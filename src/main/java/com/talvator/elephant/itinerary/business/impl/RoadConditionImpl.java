/*
 * Keeps road events for a road book in a local content provider and syncs them with the server.
 * getServerData fetches events and also stores per-day lists of event ids in a key-value table.
 * updataRoadEvent links the two sides: it reads the newest stored modify time, fetches from the
 * server and writes the results back on a background thread. getDayRoadCondition later reads those
 * per-day id lists to pick stored events for chosen days. addRoadEvent reports a new event at the
 * device's position and records it locally, and all database work goes through the one
 * ContentResolver taken from the context.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.RoadConditionLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.config.SqliteRoadEventConfigurationSetting;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.RoadCondionDayModel;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.RoadConditionParamsModle;
import com.talvator.elephant.itinerary.model.params.RoadEventParamsModel;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoadConditionImpl implements RoadConditionLab {

    private Context context;
    private ContentResolver resolver;
    /**
     * Table of stored road events: one row per event, with the event's JSON in condition_values
     * and its road book id alongside.
     */
    private Uri uri=SqliteConfigurationSetting.ROAD_CONDITION_URI;
    /**
     * Key-value table that holds, per road book and day, the JSON list of event ids written by
     * savaDayRoadEvent.
     */
    private Uri keyValueUri=SqliteConfigurationSetting.CONTENT_URI;

    public RoadConditionImpl(Context context){
        this.context=context;
        resolver=context.getContentResolver();
    }


    @Override
    public List<RoadConditionModle> getSqlitData(String roadBookId) {
        // Rows come newest first by modify_time, and each row's JSON is turned back into a model.
        Cursor cr=resolver.query(SqliteConfigurationSetting.ROAD_CONDITION_URI,
                new String[]{"condition_values"},
                "road_book_id=?",
                new String[]{roadBookId},
                "modify_time desc");
        List<RoadConditionModle> list=new ArrayList<RoadConditionModle>();
        while (cr.moveToNext()){
            String str=cr.getString(cr.getColumnIndex("condition_values"));
            list.add(JsonConverter.deserialize(str, RoadConditionModle.class));
        }
        cr.close();
        // An empty result is returned as null, not as an empty list, so callers must null-check.
        if(list.size()<=0)
          list=null;
        return list;
    }

    @Override
    public boolean saveRoadCondition(final List<RoadConditionModle>  modles,final String roadBookId)  {
      // Inserts run on a new thread, so the true returned below only means the work was started,
      // not that rows were written.
      new Thread(new Runnable() {
          @Override
          public void run() {
              for(RoadConditionModle modle:modles){
                  String modifyTime=modle.getLastModifyTimeString();
                  ContentValues values=new ContentValues();
                  values.put("road_book_id", roadBookId);
                  values.put("road_condition_id", modle.getId());
                  values.put("modify_Time",modifyTime);
                  values.put("condition_values", JsonConverter.serialize(modle));
                  resolver.insert(SqliteConfigurationSetting.ROAD_CONDITION_URI, values);
              }
              // The caller's list is emptied once all rows are inserted, so it must not be read or
              // reused after this call.
              modles.clear();
          }
      }).start();

        return true;
    }

    @Override
    public List<RoadConditionModle> getServerData(String modifyTime,String roadBookId) {
        // A null time is sent to the server as an empty timestamp.
        if(modifyTime==null)
            modifyTime="";
        HttpHandleImpl httpHandle=new HttpHandleImpl(new DefaultHttpParseImpl(),context, HttpCookieHandleImpl.getInstance(context));
        RoadConditionParamsModle paramsModle=new RoadConditionParamsModle();
        paramsModle.setStrTimetamp(modifyTime);
        paramsModle.setNewest(true);
        paramsModle.setItineraryId(roadBookId);
        paramsModle.setBaseUrl(TalvatorConfigurationSetting.LoadRoadEventList);
        List<RoadConditionModle>  modleList=null;
        GenericsResultModel<RoadCondionDayModel> models = null;
        try {
            // With no network no request is made, models stays null and the method returns null.
            if(NetworkHelper.isNetworkConnected(context)){
                models=(GenericsResultModel<RoadCondionDayModel>) httpHandle.request(paramsModle,new TypeToken<GenericsResultModel<RoadCondionDayModel>>() {}.getType());
            }
            if(models!=null){
                if(models.getData()==null)
                    return null;
                if(models.getStatus().equals("ok")){
                    Map<Integer,List<String>> DayRoadEventIdList= models.getData().getDayRoadEventIdList();
                    // The per-day id lists are stored before the event list is returned;
                    // getDayRoadCondition reads these rows back later.
                    savaDayRoadEvent(DayRoadEventIdList,roadBookId);
                    modleList=models.getData().getRoadEventList();
                }
            }
        } catch (IOException | HttpException | LoginValidationException e) {

        }
        // Request exceptions are swallowed, so null covers the offline, failed, non-ok and error
        // cases alike.
        return modleList;
    }

    //按天下载的事件id集合
    private void savaDayRoadEvent(Map<Integer,List<String>> map,String roadBookId){
        if(map!=null){
            for(Integer key:map.keySet()){
                List<String> value=map.get(key);
                ContentValues values=new ContentValues();
                // Key example: road book "rb7" and day 3 give the name "rb7roadEvent3", and the
                // value is the id list as JSON, such as ["a","b"].
                values.put("name",roadBookId+"roadEvent"+key);
                values.put("value",JsonConverter.serialize(value));
                resolver.insert(keyValueUri, values);
            }
        }
    }

    public List<RoadConditionModle> getDayRoadCondition(String roadBookId,List<Integer> days){
        List<RoadConditionModle> modleList;
        // Without days, every stored event for the road book comes back through getSqlitData,
        // which may return null.
        if(days==null||days.size()==0){
            modleList=getSqlitData(roadBookId);
        }
        else{
           modleList=new ArrayList<RoadConditionModle>();
            StringBuffer strList=new StringBuffer();
            for(Integer day:days){
                String keystr=roadBookId+"roadEvent"+day;
                Cursor dayRoadBookIdCr=resolver.query(keyValueUri,
                        new String[]{"value"},
                        "name =? ",
                        new String[]{keystr},
                        null);
                while(dayRoadBookIdCr.moveToNext()){
                     String value=dayRoadBookIdCr.getString(dayRoadBookIdCr.getColumnIndex("value"));
                     // Each day's JSON array is appended with a comma between days, giving
                     // ["a","b"],["b"] for two days that both list "b".
                     strList.append(strList.length()>0?",":"").append(value);
                }
                dayRoadBookIdCr.close();
            }
            if(strList!=null&&!strList.toString().equals("")){
                // Stripping the brackets and splitting that example gives "a", "b", "b" with their
                // quotes kept; the set then drops the duplicate and any empty piece left by an
                // empty array.
                String[]  arr=strList.toString().replace("[","").replace("]","").split(",");
                List<String> list= Arrays.asList(arr);
                Set<String> set=new HashSet<String>(list);
                set.remove("");
                // Set.toString gives ["a", "b"] in HashSet order; quotes become single quotes and
                // the brackets are dropped, so idList is ('a', 'b'), passed as the only selection
                // argument to the day URI.
                String idList="("+set.toString().replaceAll("\"","'").replace("[","").replace("]","")+")";
                Cursor cr=resolver.query(SqliteConfigurationSetting.ROAD_CONDITION_DAY_URI,
                        new String[]{"condition_values"},
                        "road_condition_id",
                        new String[]{idList},
                        null);
                while (cr.moveToNext()){
                    String str = cr.getString(cr.getColumnIndex("condition_values"));
                    modleList.add(JsonConverter.deserialize(str,RoadConditionModle.class));
                }
                cr.close();
            }
            else{
                // No stored ids for any requested day gives null, while ids that match no rows
                // give an empty list.
                modleList=null;
            }
        }
        return modleList;
    }

    public void updataRoadEvent(String itineraryId){
        // Reads only the newest stored modify time for this road book, because limit 1 is appended
        // to the sort order; str stays empty when nothing is stored.
        Cursor cr=resolver.query(uri,
                new String[]{"modify_Time"},
                "road_book_id=?",
                new String[]{itineraryId},
                "modify_time desc limit 1");
        String str="";
        if(cr.moveToNext()){
            str=cr.getString(cr.getColumnIndex("modify_Time"));
        }
        cr.close();
        // The server call runs on the calling thread; only the save afterwards moves to a
        // background thread.
        List<RoadConditionModle> modles=getServerData(str, itineraryId);
        if(modles!=null&&modles.size()>0)
            saveRoadCondition(modles, itineraryId);
    }

    /**
     * Reports a road event of the given type at my current position (AddOrModifyRoadEvent) and
     * keeps it in the road_event table with the server's answer. Blocking: call it off the main
     * thread. Returns whether the server took it.
     */
    public boolean addRoadEvent(String itineraryId, int eventType) {
        CoordinateModel location = LocationHandleImpl.getCurrentLocationInfo(context);
        if (location == null) {
            return false;
        }
        // The time has minute precision, and the same string goes both to the server and to the
        // local row.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        RoadEventParamsModel paramsModel = new RoadEventParamsModel();
        paramsModel.setBaseUrl(TalvatorConfigurationSetting.AddOrModifyRoadEvent);
        paramsModel.setMethod(Method.Post);
        paramsModel.setItineraryId(itineraryId);
        paramsModel.setEventType(eventType);
        paramsModel.setLatitude(location.getLatitude());
        paramsModel.setLongitude(location.getLongitude());
        paramsModel.setStartTimeString(now);
        // The keys the list, map and report screens show for each type: its first reads the type's
        // name as its report button gives it; what the report doesn't say is left empty.
        String[][] keys = {{"AccidentObjectType", "AccidentMotorType", "AccidentLevel"},
                {"RoadPavementType", "MotorType", "RoadPassingAbility"}, {"RoadMaintenaneeType", "RoadDisasterType"}};
        Map<String, String> description = new HashMap<String, String>();
        // eventType indexes both arrays, so only 0, 1 and 2 work and any other value throws
        // ArrayIndexOutOfBoundsException. Example: type 1 gives RoadPavementType=路况, with
        // MotorType and RoadPassingAbility empty.
        for (String key : keys[eventType]) {
            description.put(key, description.isEmpty() ? new String[] {"事故", "路况", "施工"}[eventType] : "");
        }
        paramsModel.setEventDescription(description);
        GenericsResultModel<String> result = null;
        try {
            result = new HttpHandleImpl(new DefaultHttpParseImpl(), context, HttpCookieHandleImpl.getInstance(context))
                    .request(paramsModel, new TypeToken<GenericsResultModel<String>>() {}.getType());
        } catch (IOException | HttpException | LoginValidationException e) {
            e.printStackTrace();
        }
        // Request exceptions are printed and then treated like a non-ok answer.
        boolean isOk = result != null && "ok".equals(result.getStatus());
        ContentValues values = new ContentValues();
        values.put(SqliteRoadEventConfigurationSetting.EVENTTYPE, eventType);
        values.put(SqliteRoadEventConfigurationSetting.LOCATIONINFO, location.toStringReversal());
        values.put(SqliteRoadEventConfigurationSetting.STARTDATETIME, now);
        // The event is stored even when the server refused it; ISOK then holds an empty string
        // instead of the server's data.
        values.put(SqliteRoadEventConfigurationSetting.ISOK, isOk ? result.getData() : "");
        // The account column is filled only when the cookie handle reports a login.
        if (HttpCookieHandleImpl.getInstance(context).isLogin()) {
            values.put(SqliteRoadEventConfigurationSetting.USERACCOUNT,
                    ((HttpCookieHandleImpl) HttpCookieHandleImpl.getInstance(context)).getUserInfo().getAccount());
        }
        resolver.insert(SqliteRoadEventConfigurationSetting.CONTENT_URI, values);
        return isOk;
    }

}
