/*
 * Looks up destination data in two ways: as HTTP GET/POST requests to the app's own server, and as
 * Baidu cloud nearby or local searches. Every HTTP method uses the one httpHandle made in the
 * constructor. Each sends a BaseParamsModel (or a subclass) holding a URL and method, and reads
 * back a GenericsResultModel that Gson parses through a TypeToken. The HTTP methods block, return
 * their result and turn any request exception into a null or "failed" result.
 * NearbySearchDestination instead reports through a callback once the cloud search finishes or a
 * 30-second timer fires.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.LocalSearchInfo;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.DestinationOperationLab;
import com.talvator.elephant.itinerary.config.BaiduConfigurationSetting;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.DistanceResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.PlanningTripDestinationViewModel;
import com.talvator.elephant.itinerary.model.itinerary.PlanningTripViewModel;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DestinationOperationImpl implements DestinationOperationLab {
    /**
     * Shared by every request method; it is built once with the app's cookie handler, so requests
     * carry the same session cookies as the rest of the app.
     */
    private HttpHandle httpHandle = null;
    public DestinationOperationImpl(Context context) {
        this.httpHandle=new HttpHandleImpl(new DefaultHttpParseImpl(), context,
                HttpCookieHandleImpl.getInstance(context));
    }

    @Override
    public List<PlaceSuggestionViewModel> SearchSuggestion(String keywords) {
        // Stays null for empty keywords, for an empty "ok" reply and for any request exception.
        List<PlaceSuggestionViewModel> result = null;
        if(!TextUtils.isEmpty(keywords)){
            BaseParamsModel paramsModel = new BaseParamsModel();
            // If UTF-8 encoding throws, the raw keywords are used in the query string as they are.
            String encodedKeywords=keywords;
            try {
                encodedKeywords= URLEncoder.encode(keywords, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            paramsModel.setBaseUrl(TalvatorConfigurationSetting.SearchSuggestion + "?keywords=" + encodedKeywords);
            paramsModel.setMethod(Method.Get);
            try {
                // The anonymous TypeToken subclass keeps the full generic type, so the parser can
                // build the list elements as PlaceSuggestionViewModel.
                GenericsResultModel<List<PlaceSuggestionViewModel>> resultModel= (GenericsResultModel<List<PlaceSuggestionViewModel>>)httpHandle.request(paramsModel,new TypeToken<GenericsResultModel<List<PlaceSuggestionViewModel>>>() {}.getType() );
                // An "ok" reply with an empty list is turned into null, so callers see a single
                // "nothing found" value.
                if(resultModel!=null && "ok".equals(resultModel.getStatus()) && resultModel.getData().size()==0)
                {
                    result=null;
                }
                else
                {
                    // Any other reply, even one whose status is not "ok", hands back its data as
                    // it stands.
                    result=resultModel!=null?resultModel.getData():null;
                }
            } catch (IOException e) {
                // Each of the three failure kinds is only printed, and the method then returns the
                // null result.
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public void NearbySearchDestination(String location, String city,String keyword,int pageIndex,int pageSize,int radius , final RequstCallBack<SearchModel> callBack) {
        // The CloudManager instance comes from getInstance, and each path that finishes a search
        // destroys it.
        final CloudManager cloudManager= CloudManager.getInstance();
        // The timer ends a search with no answer: after 30000 ms it destroys the manager and
        // reports failure with a null model.
        final Timer timer= new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                // 释放检索实例
                cloudManager.destroy();
                callBack.failed(null);
            }
        }, 30000);
        // The listener must be registered before nearbySearch or localSearch is called, so that
        // the result reaches onGetSearchResult.
        cloudManager.init(new CloudListener() {
        @Override
        public void onGetDetailSearchResult(DetailSearchResult result, int error) {

        }

        @Override
        public void onGetSearchResult(CloudSearchResult result, int error) {
            // Cancelling first stops the 30-second timeout from firing after a result has already
            // come in.
            timer.cancel();
            // An error code of -1 is treated as a failed search, whatever the result holds.
            if(error==-1){
                callBack.failed(null);
            }else if(result!=null && result.poiList!=null) {
                SearchModel searchModel=new SearchModel();
                searchModel.setTotal(result.total);
                // Converts each cloud POI into a schedule entry; on a conversion error the list
                // holds only the entries built before it.
                List<AroundScheduleResultModel> scheduleResultModel= getAroundScheduleResult(result.poiList);
                searchModel.setAroundScheduleResultModels(scheduleResultModel);
                searchModel.setState(true);
                callBack.success(searchModel);
                cloudManager.destroy();
            }else{
                callBack.failed(null);
                cloudManager.destroy();
            }
        }
            });
        // With a location the search runs around that point within radius; without one it becomes
        // a local search over the city.
        if(!TextUtils.isEmpty(location)){
            NearbySearchInfo nearbySearchInfo=new NearbySearchInfo();
            // "distance:1" sorts the hits by distance, nearest first.
            nearbySearchInfo.sortby="distance:1";
            nearbySearchInfo.ak= BaiduConfigurationSetting.getDestinationAK();
            nearbySearchInfo.geoTableId= BaiduConfigurationSetting.getDestinationDataboxId();
            nearbySearchInfo.radius= radius;
            nearbySearchInfo.location=location;
            nearbySearchInfo.pageSize=pageSize;
            nearbySearchInfo.pageIndex=pageIndex;
            cloudManager.nearbySearch(nearbySearchInfo);
        }else{
            LocalSearchInfo localSearchInfo=new LocalSearchInfo();
            localSearchInfo.region=city;
            // The city is both the region and the query text, so a local search returns the
            // table's entries that match the city name.
            localSearchInfo.q=city;
            localSearchInfo.sortby="distance:1";
            localSearchInfo.geoTableId= BaiduConfigurationSetting.getDestinationDataboxId();
            localSearchInfo.ak= BaiduConfigurationSetting.getDestinationAK();
            localSearchInfo.pageIndex=pageIndex;
            localSearchInfo.pageSize=pageSize;
            cloudManager.localSearch(localSearchInfo);
        }

    }

    @Override
    public List<DistanceResultViewModel> GainDistance(List<String> points) {
        // Stays null for a null or empty point list, for an empty "ok" reply and for any request
        // exception.
        List<DistanceResultViewModel> result=null;
        if(points!=null && points.size()!=0){
            BaseParamsModel paramsModel=new BaseParamsModel();
            // The whole list goes as one parameter: two points become one JSON array string, which
            // is then URL-encoded so its brackets, quotes and commas survive the query string.
            String pointsJson= JsonConverter.serialize(points);
            try {
              pointsJson= URLEncoder.encode(pointsJson, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }

            paramsModel.setBaseUrl(TalvatorConfigurationSetting.GainDistance + "?points=" + pointsJson);
            paramsModel.setMethod(Method.Get);
            try {
                GenericsResultModel<List<DistanceResultViewModel>> resultModel= (GenericsResultModel<List<DistanceResultViewModel>>)httpHandle.request(paramsModel,new TypeToken<GenericsResultModel<List<DistanceResultViewModel>>>() {}.getType() );
                // Same rule as in SearchSuggestion: an empty "ok" list becomes null, and other
                // replies pass their data through.
                if(resultModel!=null && "ok".equals(resultModel.getStatus()) && resultModel.getData().size()==0)
                {
                    result=null;
                }
                else
                {
                    result=resultModel!=null?resultModel.getData():null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    @Override
    public GenericsResultModel<ItineraryViewModel> SmartPlanningTrip(PlanningTripViewModel model)
    {
        // Set up in advance as the "failed" answer, so a null model or a request exception still
        // returns a non-null result.
        GenericsResultModel<ItineraryViewModel> resultModel=new GenericsResultModel<ItineraryViewModel>();
        resultModel.setStatus("failed");
        if (model==null) return resultModel;
        // The caller's model is changed here: its URL and method are overwritten before it is sent
        // as the POST body.
        model.setBaseUrl(TalvatorConfigurationSetting.SmartPlanningTrip);
        model.setMethod(Method.Post);
        try {
             // Whatever the handler returns, including a non-"ok" status, replaces the preset
             // failed result.
             resultModel= (GenericsResultModel<ItineraryViewModel>)httpHandle.request(model,new TypeToken<GenericsResultModel<ItineraryViewModel>>() {}.getType() );
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return resultModel;
    }

    @Override
    public List<PlanningTripDestinationViewModel> AdjustTrip(PlanningTripViewModel model) {

        // The model is reused as the request, as in SmartPlanningTrip, but sent to the adjust
        // endpoint.
        model.setBaseUrl(TalvatorConfigurationSetting.SmartAdjustTrip);
        model.setMethod(Method.Post);
        try {
            GenericsResultModel<List<PlanningTripDestinationViewModel>> resultModel= (GenericsResultModel<List<PlanningTripDestinationViewModel>>)httpHandle.request(model,new TypeToken<GenericsResultModel<List<PlanningTripDestinationViewModel>>>() {}.getType() );
            // Only an "ok" reply returns its data; every other case ends at the final null.
            if(resultModel!=null && "ok".equals(resultModel.getStatus()))
            return   resultModel.getData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public List<PlaceSuggestionViewModel> HotDestinations(String key) {
        BaseParamsModel baseParamsModel=new BaseParamsModel();
        baseParamsModel.setMethod(Method.Get);
        // A null key skips encoding and goes into the query string as it is.
        String location=key;
        if(key!=null){
            try {
                location= URLEncoder.encode(key, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.HotDestinations+"?location="+location);
        try {
           GenericsResultModel<List<PlaceSuggestionViewModel>> resultModel= (GenericsResultModel<List<PlaceSuggestionViewModel>>)httpHandle.request(baseParamsModel,new TypeToken<GenericsResultModel<List<PlaceSuggestionViewModel>>>() {}.getType() );
            // Data comes back only for an "ok" status; other replies and exceptions give null.
            if(resultModel!=null && "ok".equals(resultModel.getStatus()))
                return   resultModel.getData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Builds the view list from cloud POIs and returns an empty, never null, list when the input
     * is null or empty. Each POI gives its title, a "latitude,longitude" point (for example 31.2
     * and 121.5 give "31.2,121.5") and the fields read from its extras map.
     */
    private List<AroundScheduleResultModel>  getAroundScheduleResult(List<CloudPoiInfo> cloudPoiInfoList){
    List<AroundScheduleResultModel> searchModelList;
    searchModelList=new ArrayList<AroundScheduleResultModel>();
    if (cloudPoiInfoList!=null){
        // One try wraps the whole loop, so the first POI that fails ends the loop and keeps the
        // entries already added.
        try{
            if(cloudPoiInfoList.size()>0){
                for(int i=0;i<cloudPoiInfoList.size();i++){
                    AroundScheduleResultModel searchModel=new AroundScheduleResultModel();
                    searchModel.setPlace(cloudPoiInfoList.get(i).title);
                    searchModel.setPoint(cloudPoiInfoList.get(i).latitude + "," + cloudPoiInfoList.get(i).longitude);
                    Map<String, Object> map = cloudPoiInfoList.get(i).extras;
                    // Only categoryid, maxduration and minduration are checked for null. A missing
                    // seqid or destinationinfo throws on toString and ends the loop through the
                    // catch.
                    if(map.get("categoryid")!=null)
                        searchModel.setCategoryId(map.get("categoryid").toString());
                    searchModel.setSeqId(map.get("seqid").toString());
                    searchModel.setDays((Integer) map.get("duration"));
                    //标签
                    String content = map.get("destinationinfo").toString();
                    if (!TextUtils.isEmpty(content)) {
                        StringBuffer contentBuffer=new StringBuffer();
                        // The text is split on "$" and numbered: "lake$temple" becomes "1.lake
                        // 2.temple  ", with two spaces after each item.
                        String[] tmpContent=content.split("\\$");
                        for(int j=0;j<tmpContent.length;j++){
                            contentBuffer.append((j + 1) + "." + tmpContent[j] + "  ");
                        }
                        content=contentBuffer.toString();
                    }
                    searchModel.setContent(content);
                    // The same "duration" value fills both the duration and the days fields.
                    searchModel.setDuration((Integer) map.get("duration"));
                    searchModel.setDays((Integer)map.get("duration"));
                    if(map.get("maxduration")!=null)
                       searchModel.setMaxDuration((Integer) map.get("maxduration"));
                    if(map.get("minduration")!=null)
                      searchModel.setMinDuration((Integer)map.get("minduration"));
                    searchModelList.add(searchModel);
                }
            }
        }catch (Exception e){
            // A null exception message is logged as an empty string.
            Log.i("getListResult",e.getMessage()!=null?e.getMessage():"");
        }
    }
    return searchModelList;
}

}
