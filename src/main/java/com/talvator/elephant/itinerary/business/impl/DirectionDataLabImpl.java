/*
 * Saves, reads and updates one JSON-serialized DirectionModel per city and location through a
 * ContentResolver. Each row is keyed by a name of the form "DIRECTIONDATA|city|locationName" and
 * by the logged-in account, which is an empty string when no one is logged in. One instance is
 * shared process-wide through get.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvator.elephant.itinerary.business.DirectionDataLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.util.DateConvert;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.impl.DateConvertImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

/**
 * 存储路线数据到sqllite
 */
public class DirectionDataLabImpl  implements DirectionDataLab{

    /**
     * Volatile, so the double-checked locking in get never exposes a half-built instance to
     * another thread.
     */
    private static volatile DirectionDataLab directionDataLab=null;
    private ContentResolver mContentResolver=null;
    /**
     * Pattern handed to DateConvert for the "time" column of inserted and updated rows.
     */
    private static final String format="%Y-%m-%d %H:%M:%S";
    private Context context;
    private HttpCookieHandle cookieHandle=null;
    private DateConvert dc=null;
    private DirectionDataLabImpl(Context context){
        this.context=context;
        mContentResolver=context.getContentResolver();
        cookieHandle=HttpCookieHandleImpl.getInstance(context);
        dc=new DateConvertImpl();
    }
    /**
     * The context is used only on the first call; later calls return the same instance and ignore
     * their argument.
     */
    public static  DirectionDataLab get(Context context){
        if(directionDataLab==null){
            synchronized (DirectionDataLabImpl.class){
                if(directionDataLab==null){
                    directionDataLab=new DirectionDataLabImpl(context);
                }
            }
        }
        return  directionDataLab;
    }
    private static final String TYPE="DIRECTIONDATA";
    @Override
    public void saveDirectionData(DirectionModel directionModel, LocationInfor viewModel) {
        // A new row is inserted on every call, with no check for an existing name, so repeated
        // saves can leave several rows with one key.
        ContentValues contentValues=new ContentValues();
        contentValues.put("value",JsonConverter.serialize(directionModel));
        contentValues.put("name",TYPE+"|"+viewModel.getCity()+"|"+viewModel.getLocationName());
        contentValues.put("useraccount",getAccount());
        contentValues.put("time",dc.getCurrentTime(format));
        mContentResolver.insert(SqliteConfigurationSetting.CONTENT_URI,contentValues);
    }

    @Override
    public DirectionModel getDirectionData(LocationInfor viewModel) {
        String[] columns=new String[]{"value"};
        String selection="useraccount"+" = ?"+" and "+"name"+" = ?";
        String account=getAccount();
        // For a city "Hangzhou" and a location "West Lake", the name matched is
        // "DIRECTIONDATA|Hangzhou|West Lake". A null account becomes "" so that it matches rows
        // saved while logged out.
        String[] args=new String[]{account==null?"":account,TYPE+"|"+viewModel.getCity()+"|"+viewModel.getLocationName()};
        Cursor cursor=mContentResolver.query(SqliteConfigurationSetting.CONTENT_URI,columns,selection,args,"name");
        String content="";
        if(cursor!=null&&cursor.moveToFirst()){
            // The loop keeps overwriting content, so when several rows match, the last row in the
            // cursor's order wins.
            do {
                content = cursor.getString(cursor.getColumnIndex("value"));
            } while (cursor.moveToNext());
        }
        if(cursor!=null){
            cursor.close();
        }
        // When nothing matches, the empty string is what gets deserialized.
        return JsonConverter.deserialize(content,DirectionModel.class);
    }
    /**
     * The account ties rows to the current user; when logged out it is "", so all logged-out rows
     * share one key space.
     */
    private String getAccount(){
        String useraccount="";
        if(cookieHandle.isLogin()){
            useraccount=cookieHandle.getUserInfo().getAccount();
        }
      return useraccount;
    }
    @Override
    public void updateDirectionData(DirectionModel directionModel, LocationInfor viewModel) {
        ContentValues contentValues=new ContentValues();
        contentValues.put("value",JsonConverter.serialize(directionModel));
        contentValues.put("time",dc.getCurrentTime(format));
        String selection="name"+" = ?"+" and "+"useraccount"+" = ?";
        String[] args=new String[]{TYPE+"|"+viewModel.getCity()+"|"+viewModel.getLocationName(),getAccount()};
        // Updates every row matching the name and account, rewriting its value and time; zero
        // matching rows means nothing is written.
        mContentResolver.update(SqliteConfigurationSetting.CONTENT_URI,contentValues,selection,args);
    }
}
