/*
 * Serves an itinerary that is under way: it loads itinerary details and tracks from a local SQLite
 * store or from the remote detail service, caches fetched itineraries in the background, and runs
 * nearby and in-city point-of-interest searches through the Baidu map SDK. Itinerary reads choose
 * local or remote data from a preference flag, and they take the logged-in account from the cookie
 * handle. Each cloud search builds a NearbySearchInfo, registers a one-off listener on the shared
 * CloudManager, then starts nearbySearch. That listener turns CloudPoiInfo lists into
 * SearchResultModel items through getListResult and getMapValue, then destroys the manager. Most
 * search paths also arm a 10-second Timer, which the result callback cancels.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudManager;
import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.cloud.NearbySearchInfo;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.config.BaiduConfigurationSetting;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.LocationViewModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.task.ItineraryTrackAsyncTask;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.ItinerarySqliteHandle;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 活动进行中服务实现
 */
public class ActivedRoadBookImpl implements ActivedRoadBookLab, CloudListener {
    /**
     * Obtained through CloudManager.getInstance, so every cloud search in this class goes through
     * one manager, and each search re-initialises it with its own listener before calling
     * nearbySearch.
     */
    private final CloudManager cloudManager;
    private Context context;
    private HttpCookieHandle httpCookieHandle;
    private SharePreferencesHandle sharePreferencesHandle = null;
    private SingleRoadBookDetailsLab singleRoadBookDetailsLab;
    private ItinerarySqliteHandle itinerarySqliteHandle;
    /**
     * Search category codes used as switch cases in the search methods and getMapValue; -1 is used
     * elsewhere to mean a mixed result whose category comes from each item's categoryid.
     */
    public static final int Attraction = 0;
    public static final int Hotel = 1;
    public static final int Delicacy = 2;
    public static final int Petrol = 3;
    public static final int Destination = 4;
    /**
     * Category that the class-level onGetSearchResult passes to getListResult; it stays Attraction
     * unless changed.
     */
    private int type = Attraction;

    /**
     * Builds all collaborators from the given context; the SQLite handle uses the context's
     * content resolver, and the detail lab shares the cookie handle with this class.
     */
    public ActivedRoadBookImpl(Context context, HttpHandle httpHandle) {
        this.context = context;
        this.itinerarySqliteHandle = new ItinerarySqliteHandleImpl(this.context.getContentResolver());
        this.httpCookieHandle = HttpCookieHandleImpl.getInstance(context);
        this.singleRoadBookDetailsLab = new SingleRoadBookDetailsImpl(httpHandle, this.context, httpCookieHandle);
        this.sharePreferencesHandle = new SharePreferencesHandle(this.context);
        this.cloudManager=CloudManager.getInstance();
    }

    /**
     * 根据行程ID获取行程详细信息
     *
     * @param itineraryId 行程ID
     * @return 行程详细信息
     */
    private ItineraryViewModel getItineraryViewModelByItineraryId(String itineraryId, String activityId, String activityStartTime) {
        // Stays null if anything below throws, because the catch block swallows the exception.
        ItineraryViewModel itineraryViewModel = null;
        try {
            // Left null when no user is logged in, and the local query then runs without an
            // account.
            String userid = null;
            if (httpCookieHandle.getUserInfo() != null) {
                userid = httpCookieHandle.getUserInfo().getAccount();
            }
            // The cached modify time is sent with the remote request as well, so the remote side
            // can compare it with its own copy.
            String modifytime = this.itinerarySqliteHandle.queryModifyTime(itineraryId);
            // When the preference flag is set, only the local copy is read; otherwise the remote
            // copy is fetched and, if one comes back, written to the database asynchronously.
            if (this.sharePreferencesHandle.getItineraryModifyStatus()) {
                itineraryViewModel = itinerarySqliteHandle.queryItineraryViewModel(itineraryId, userid, modifytime);
            } else {
                itineraryViewModel = this.singleRoadBookDetailsLab.getSingleRoadBookItineraryDetails(itineraryId, modifytime, true, activityId, activityStartTime);
                if (itineraryViewModel != null)
                    this.saveItineraryToDb(itineraryViewModel);
            }
        } catch (Exception ex) {

        }
        return itineraryViewModel;
    }


    /**
     * Callback used only by the class-level onGetSearchResult.
     */
    private RequstCallBack<SearchModel> callBack;

    /**
     * 保持行程信息到SqliteDb
     *
     * @param itineraryViewModel
     */
    private void saveItineraryToDb(final ItineraryViewModel itineraryViewModel) {
        // The save runs on an AsyncTask background thread, so the caller returns before the data
        // is written.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean isSaveDataFlag = false;
                // The full view model is always saved, with a null account when no user is logged
                // in.
                ActivedRoadBookImpl.this.itinerarySqliteHandle.saveItineraryViewModel(itineraryViewModel, true,
                        httpCookieHandle.getUserInfo() != null ? httpCookieHandle.getUserInfo().getAccount() : null);
                // The summary is derived from the same view model and is stored only under a
                // logged-in account; the returned flag records whether that happened.
                Mapper mapper = new Mapper(itineraryViewModel);
                if (ActivedRoadBookImpl.this.httpCookieHandle.getUserInfo() != null) {
                    ActivedRoadBookImpl.this.itinerarySqliteHandle
                            .saveItinerarySummary(mapper.getItinerarySummary(), httpCookieHandle.getUserInfo().getAccount());
                    isSaveDataFlag = true;
                }
                return isSaveDataFlag;
            }

            @Override
            protected void onPostExecute(Boolean isSaveDataFlag) {
                if (isSaveDataFlag) {
                }
            }
        }.execute();
    }

    @Override
    public void updateItineraryViewModel(String itineraryId, String activityId, String activityStartTime) {
        if (this.httpCookieHandle.getUserInfo() != null)
            this.httpCookieHandle.getUserInfo().getAccount();
        String modifytime = this.itinerarySqliteHandle.queryModifyTime(itineraryId);
        ItineraryViewModel itineraryViewModel = this.singleRoadBookDetailsLab.getSingleRoadBookItineraryDetails(itineraryId, modifytime, true, activityId, activityStartTime);
        if (itineraryViewModel != null)
            this.saveItineraryToDb(itineraryViewModel);
    }

    @Override
    public Map<Integer, List<LatLng>> getItineraryTrack(String itineraryId) {
        // Local track data is returned only for a logged-in user; otherwise null, never an empty
        // map.
        if (httpCookieHandle.isLogin())
            return this.itinerarySqliteHandle.queryItineraryTrack(itineraryId, null);
        return null;
    }

    @Override
    public void getItineraryTrackAsync(String itineraryId, List<Integer> indexs, RequstCallBack<Map<Integer, List<LatLng>>> requstCallBack) {
        new ItineraryTrackAsyncTask(requstCallBack, this.singleRoadBookDetailsLab, this.itinerarySqliteHandle).execute(itineraryId, indexs);
    }

    @Override
    public ItineraryViewModel getItineraryViewModelById(String itineraryId) {
        ItineraryViewModel itineraryViewModel = null;
        if (itineraryId != null && !itineraryId.equals("")) {
            String userid = "";
            try {
                // Any NullPointerException here, such as one caused by missing user info, leaves
                // the account as an empty string, so the query then runs with "".
                userid = this.httpCookieHandle.getUserInfo().getAccount();
            } catch (NullPointerException ne) {
                userid = "";
            }
            String modifytime = this.itinerarySqliteHandle.queryModifyTime(itineraryId);
            itineraryViewModel = this.itinerarySqliteHandle.queryItineraryViewModel(itineraryId, userid, modifytime);
        }
        return itineraryViewModel;
    }


    @Override
    public void saveActivedItinerarySummary(ItinerarySummary itinerarySummary) {
        if (itinerarySummary != null) {
            if (this.httpCookieHandle.getUserInfo() != null) {
                this.itinerarySqliteHandle.saveItinerarySummary(itinerarySummary, this.httpCookieHandle.getUserInfo().getAccount());
            }
        }
    }

    @Override
    public void poiSearchByKey(LatLng location, int pageIndex, int pageSize, String key, RequstCallBack<SearchModel> requstCallBack) {
        poiSearchByKey(location, pageIndex, pageSize, key, 500000, requstCallBack);
    }

    @Override
    public void poiSearchByKey(LatLng location, int pageIndex, int pageSize, String key, int radius, RequstCallBack<SearchModel> requstCallBack) {
        NearbySearchInfo info=new NearbySearchInfo();
        info.sortby="weight:-1";
        info.ak= BaiduConfigurationSetting.getPointsOfInterestAK();
        info.geoTableId= BaiduConfigurationSetting.getPointsOfInterestDataboxId();
        info.radius=radius;
        info.q=key;
        info.location=location.longitude + "," + location.latitude;
        info.pageSize=pageSize;
        info.pageIndex=pageIndex;
        // init must precede nearbySearch so the listener is in place when results arrive; this
        // listener destroys the manager only after a search result, not after a detail result.
        cloudManager.init(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult cloudSearchResult, int i) {
                if(i==-1){
                    requstCallBack.success(null);
                }else{
                    if(cloudSearchResult==null||cloudSearchResult.poiList==null){
                        requstCallBack.success(null);
                    }else{
                        SearchModel model = new SearchModel();
                        // The radius actually requested is echoed back so the caller can show the
                        // searched distance.
                        model.setDistance(info.radius);
                        model.setTotal(cloudSearchResult.total);
                        if (cloudSearchResult.poiList != null && cloudSearchResult.poiList.size() != 0) {
                            // Category -1 lets getListResult take each item's type from its
                            // categoryid.
                            List<SearchResultModel> data = getListResult(cloudSearchResult.poiList, -1);
                            model.setSearchresultlist(data);
                            model.setState(true);
                        } else {
                            model.setState(false);
                            model.setSearchresultlist(null);
                        }
                        requstCallBack.success(model);
                    }
                }
                cloudManager.destroy();
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult detailSearchResult, int i) {
                requstCallBack.success(null);
            }
        });
        cloudManager.nearbySearch(info);
    }
    /**
     * 周边检索
     *
     * @param location    中心位置
     * @param type        0景点 1酒店 2美食
     * @param pageIndex   页码
     * @param pageSize    页大小
     * @param key         关键字
     * @param radius      检索半径
     * @param requstCallBack
     */
    @Override
    public void poiSearchByKey(LatLng location, int type, int pageIndex, int pageSize, String key, int radius, RequstCallBack<SearchModel> requstCallBack) {
        NearbySearchInfo info=new NearbySearchInfo();
        info.sortby="distance:1";
        info.q=key;
        info.radius=radius;
        info.location=location.longitude+","+location.latitude;
        info.pageIndex=pageIndex;
        info.pageSize=pageSize;
        switch (type) {
            case Attraction:
                info.ak= BaiduConfigurationSetting.getAttractionElementAK();
                info.geoTableId= BaiduConfigurationSetting.getAttractionElementDataboxId();
                break;
            case Hotel:
                info.ak= BaiduConfigurationSetting.getHotelElementAK();
                info.geoTableId=BaiduConfigurationSetting.getHotelElementDataboxId();
                break;
            case Delicacy:
                info.ak= BaiduConfigurationSetting.getDelicacyElementAK();
                info.geoTableId= BaiduConfigurationSetting.getDelicacyElementDataboxId();
                info.filter="avgprice:0,32767";
                break;
        }

        // Ten seconds after the call, the timer task destroys the manager and reports
        // failed(true), unless a search result cancels it first.
        final Timer timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                cloudManager.destroy();
                requstCallBack.failed(true);
            }
        };
        timer.schedule(task,10000);
        cloudManager.init(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult cloudSearchResult, int i) {
                        timer.cancel();
                        if (i == -1) {
                            requstCallBack.success(null);
                        } else {
                            if (cloudSearchResult == null || cloudSearchResult.poiList == null) {
                                requstCallBack.success(null);
                            } else {
                                SearchModel model = new SearchModel();
                                model.setDistance(radius);
                                model.setTotal(cloudSearchResult.total);
                                // Emptiness is judged from the result's size field rather than
                                // from the list, and an empty result still reaches the caller as a
                                // model whose state is false.
                                if (cloudSearchResult.size == 0) {
                                    model.setSearchresultlist(null);
                                    model.setState(false);
                                } else {
                                    List<SearchResultModel> data = getListResult(cloudSearchResult.poiList, type);
                                    model.setSearchresultlist(data);
                                    model.setState(true);
                                }
                                requstCallBack.success(model);
                            }
                        }
                        cloudManager.destroy();
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult detailSearchResult, int i) {

            }
        });
        cloudManager.nearbySearch(info);
    }

    /**
     * 周边检索
     *
     * @param type        0景点 1酒店 2美食 3加油站
     * @param location    中心位置
     * @param pageIndex   页码
     * @param pageSize    页大小
     * @param filter      过滤条件
     * @param requstCallBack
     */
    @Override
    public void poiSearch(LatLng location, int type, int pageIndex, int pageSize, String filter, int radius, RequstCallBack<SearchModel> requstCallBack) {

        NearbySearchInfo info = new NearbySearchInfo();
        info.sortby = "distance:1";
        switch (type) {
            case Attraction:
                info.ak= BaiduConfigurationSetting.getAttractionElementAK();
                info.geoTableId= BaiduConfigurationSetting.getAttractionElementDataboxId();
                info.radius = radius;
                break;
            case Hotel:
                info.ak= BaiduConfigurationSetting.getHotelElementAK();
                info.geoTableId=BaiduConfigurationSetting.getHotelElementDataboxId();
                if (filter != null && filter.length() > 0) {
                    info.filter = filter;
                }
                info.radius = radius;
                break;
            case Delicacy:
                info.ak= BaiduConfigurationSetting.getDelicacyElementAK();
                info.geoTableId= BaiduConfigurationSetting.getDelicacyElementDataboxId();
                info.radius = radius;
                if (filter != null && filter.length() > 0) {
                    info.filter = filter;

                } else {
                    info.filter = "avgprice:0,32767";
                }
                break;
            case Petrol:
                info.ak= BaiduConfigurationSetting.getLocalPetrolAK();
                info.geoTableId=BaiduConfigurationSetting.getLocalPetrolDataboxId();
                info.radius = radius;
                if (filter != null && filter.length() > 0) {
                    info.filter = filter;
                }
                break;
            // Any other category, Destination included, returns before any search or timer starts,
            // so the callback is never called.
            default:
                return;
        }
        // With a null location, no centre is set on the request.
        if (location != null)
            info.location = location.longitude + "," + location.latitude;
        info.pageSize = pageSize;
        info.pageIndex = pageIndex;

        // Same 10-second timeout as the keyword search: on expiry the manager is destroyed and
        // failed(true) is reported.
        final Timer timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                cloudManager.destroy();
                requstCallBack.failed(true);
            }
        };
        timer.schedule(task,10000);

        cloudManager.init(new CloudListener() {
            @Override
            public void onGetSearchResult(CloudSearchResult cloudSearchResult, int i) {
                timer.cancel();
                if (i == -1) {
                    requstCallBack.success(null);
                } else {
                    if (cloudSearchResult == null || cloudSearchResult.poiList == null) {
                        requstCallBack.success(null);
                    } else {
                        SearchModel model = new SearchModel();
                        model.setDistance(info.radius);
                        model.setTotal(cloudSearchResult.total);
                        // An empty list gives a model with state false and no items, while a null
                        // list already took the success(null) branch above.
                        if (cloudSearchResult.poiList == null || cloudSearchResult.poiList.size() == 0) {
                            model.setSearchresultlist(null);
                            model.setState(false);
                            requstCallBack.success(model);
                        } else {
                            List<SearchResultModel> listResult = getListResult(cloudSearchResult.poiList, type);
                            model.setSearchresultlist(listResult);
                            model.setState(true);
                            requstCallBack.success(model);
                        }
                    }
                }
                cloudManager.destroy();
            }

            @Override
            public void onGetDetailSearchResult(DetailSearchResult detailSearchResult, int i) {
                // Detail results only log a message here; they neither cancel the timer nor
                // destroy the manager.
                Log.i("Search", "数据测试2");
            }
        });

        cloudManager.nearbySearch(info);
    }

    @Override
    public void poiSearch(String city, String key, final int currentPage, final int pageSize, final RequstCallBack<SearchModel> requstCallBack) {
        PoiCitySearchOption search = new PoiCitySearchOption();
        search.city(city);
        search.keyword(key);
        search.pageNum(currentPage);
        search.pageCapacity(pageSize);
        try {
            // A new PoiSearch instance per call, so this path does not share state with the
            // CloudManager searches.
            final PoiSearch poiSearch = PoiSearch.newInstance();

            final Timer timer=new Timer();
            TimerTask task=new TimerTask() {
                @Override
                public void run() {
                    // On timeout this path reports success(null) rather than failed, so callers
                    // see the same outcome as an empty result.
                    poiSearch.destroy();
                        requstCallBack.success(null);
                }
            };
            timer.schedule(task,10000);

            poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                @Override
                public void onGetPoiResult(PoiResult result) {
                    timer.cancel();
                    if (result == null || result.getAllPoi() == null) {
                        requstCallBack.success(null);
                    } else {
                        SearchModel model = new SearchModel();
                        // Only point entries are kept, so the list can be shorter than the total
                        // reported next.
                        model.setSearchresultlist(getPoiSearchResult(result.getAllPoi()));
                        model.setTotal(result.getTotalPoiNum());
                        model.setState(true);
                        requstCallBack.success(model);
                    }
                    poiSearch.destroy();
                }

                @Override
                public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

                }
            });
            poiSearch.searchInCity(search);
        } catch (Exception ex) {
            // An exception thrown while the search is set up or started goes to the callback's
            // exception handler.
            requstCallBack.exception(ex);
        }
    }

    /**
     * Copies coordinates, name, address, type and uid from each point-type entry into a new list;
     * other entry types are skipped, and an empty input gives an empty list, not null.
     */
    private List<SearchResultModel> getPoiSearchResult(List<PoiInfo> list) {
        List<SearchResultModel> searchResultModels = new ArrayList<>();
        if (list.size() > 0) {
            for (PoiInfo poiInfo : list) {
                if (poiInfo.type == PoiInfo.POITYPE.POINT) {
                    SearchResultModel searchResultModel = new SearchResultModel();
                    searchResultModel.setLatitude(poiInfo.location.latitude);
                    searchResultModel.setLongitude(poiInfo.location.longitude);
                    searchResultModel.setName(poiInfo.name);
                    searchResultModel.setAddress(poiInfo.address);
                    searchResultModel.setType(String.valueOf(poiInfo.type));
                    searchResultModel.setId(poiInfo.uid);
                    searchResultModels.add(searchResultModel);
                }
            }
        }
        return searchResultModels;
    }

    /**
     * Turns cloud results into city models whose city field holds the item's address and whose
     * LatLng holds its coordinates; a null or empty list gives an empty list.
     */
    private List<CityViewModel> getPoiListResult(List<CloudPoiInfo> list) {
        List<CityViewModel> cityViewModels = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (CloudPoiInfo cloudPoiInfo : list) {
                CityViewModel model = new CityViewModel();
                model.setCity(cloudPoiInfo.address);
                LocationViewModel locationViewModel = new LocationViewModel();
                locationViewModel.setLatitude((float) cloudPoiInfo.latitude);
                locationViewModel.setLongitude((float) cloudPoiInfo.longitude);
                LatLng latLng = new LatLng(cloudPoiInfo.latitude, cloudPoiInfo.longitude);
                model.setLatLng(latLng);
                cityViewModels.add(model);
            }
        }
        return cityViewModels;
    }

    /**
     * 返回集合结果
     */
    public List<SearchResultModel> getSuggestionResult(List<CloudPoiInfo> list, int type) {
        List<SearchResultModel> listResult = null;
        if (list == null)
            return listResult;
        try {
            if (list != null && list.size() > 0) {
                listResult = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SearchResultModel model = new SearchResultModel();
                    model.setAddress(list.get(i).address);
                    model.setDistance(list.get(i).distance);
                    model.setItemId(i + 1);
                    model.setLatitude(list.get(i).latitude);
                    model.setLongitude(list.get(i).longitude);
                    model.setName(list.get(i).title);
                    Map<String, Object> data = list.get(i).extras;
                    if (type == -1) {
                        int searchType = getSearchReslutbyType(data.get("categoryid").toString());
                        model.setType(String.valueOf(searchType));
                    }
                    if (data.get("categoryid") != null)
                        model.setCategoryId(data.get("categoryid").toString());
                    model.setType(type + "");
                    // The getMapValue key codes used here are 1 price, 5 icon, 2 id, 3 star and 4
                    // vendor, and an absent value comes back as "0".
                    model.setPrice(Double.valueOf(getMapValue(1, type, data)));
                    model.setIco(getMapValue(5, type, data));
                    model.setId(getMapValue(2, type, data));
                    model.setStart(Integer.valueOf(getMapValue(3, type, data)));
                    model.setVendor(Integer.valueOf(getMapValue(4, type, data)));
                    listResult.add(model);
                }
                listResult.size();
            }
        } catch (Exception ex) {
            Log.i("getListResult", ex.getMessage() != null ? ex.getMessage() : "");
        }
        return listResult;
    }


    /**
     * Returns null for a null or empty list. Items are built in order, with itemId starting at 1.
     * Suppose an item throws, for example through a star value that is not an integer. The
     * exception is then logged, and the list built so far is
     * returned without that item or any after it.
     */
    public List<SearchResultModel> getListResult(List<CloudPoiInfo> list, int type) {
        List<SearchResultModel> listResult = null;
        if (list == null)
            return listResult;
        try {
            if (list != null && list.size() > 0) {
                listResult = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    SearchResultModel model = new SearchResultModel();
                    model.setAddress(list.get(i).address);
                    model.setDistance(list.get(i).distance);
                    model.setItemId(i + 1);
                    model.setLatitude(list.get(i).latitude);
                    model.setLongitude(list.get(i).longitude);
                    model.setName(list.get(i).title);
                    Map<String, Object> data = list.get(i).extras;
                    // For a mixed search, the type comes from categoryid; for example, type -1
                    // with categoryid "Attraction" stores type "0". The passed type is stored only
                    // when a category is given or categoryid is missing.
                    if (type == -1 && data.get("categoryid") != null) {
                        int searchType = getSearchReslutbyType(data.get("categoryid").toString());
                        model.setType(String.valueOf(searchType));
                    }
                    if (data.get("categoryid") != null)
                        model.setCategoryId(data.get("categoryid").toString());
                    if (type != -1 || data.get("categoryid") == null)
                        model.setType(type + "");
                    // These values pass through getMapValue, which returns "0" for missing keys,
                    // so parsing fails only on a present value that is not numeric.
                    model.setPrice(Double.valueOf(getMapValue(1, type, data)));
                    model.setIco(getMapValue(5, type, data));
                    model.setId(getMapValue(2, type, data));
                    model.setStart(Integer.valueOf(getMapValue(3, type, data)));
                    model.setVendor(Integer.valueOf(getMapValue(4, type, data)));
                    // The category field keeps the requested code, -1 included, even when the type
                    // was derived from categoryid.
                    model.setCategory(type);
                    listResult.add(model);
                }
            }
        } catch (Exception ex) {
            Log.i("getListResult", ex.getMessage() != null ? ex.getMessage() : "");
        }
        return listResult;
    }

    /**
     * Looks up one extras value as a string, selected by category and by a key code: 1 price, 2
     * id, 3 star, 4 vendor, 5 icon. A missing key, or a key code with no case under that category,
     * yields "0". For example, Delicacy with key 3 gives "0", so the star count parses as 0.
     */
    public String getMapValue(int key, int searchType, Map<String, Object> data) {
        String result = "0";
        switch (searchType) {
            case Attraction:
                switch (key) {
                    case 1:
                        // Attraction price is read from the extras key "pirce", whereas hotels and
                        // mixed results read "price".
                        if (data.containsKey("pirce"))
                            result = data.get("pirce").toString();
                        else
                            result = "0";
                        break;
                    case 2:
                        if (data.containsKey("seqid"))
                            result = data.get("seqid").toString();
                        else
                            result = "0";
                        break;
                    case 3:
                        if (data.containsKey("grade"))
                            result = data.get("grade").toString();
                        else
                            result = "0";
                        break;
                    case 5:
                        if (data.containsKey("ico"))
                            result = data.get("ico").toString();
                        else
                            result = "0";
                        break;
                }
                break;
            case Hotel:
                switch (key) {
                    case 1:
                        if (data.containsKey("price"))
                            result = data.get("price").toString();
                        else
                            result = "0";
                        break;
                    case 2:
                        if (data.containsKey("hotelid"))
                            result = data.get("hotelid").toString();
                        else
                            result = "0";
                        break;
                    case 3:
                        if (data.containsKey("hotelstar"))
                            result = data.get("hotelstar").toString();
                        else
                            result = "0";
                        break;
                    case 4:
                        if (data.containsKey("vendor"))
                            result = data.get("vendor").toString();
                        else
                            result = "0";
                        break;
                }
                break;
            // Food results define only price and id, so their star, vendor and icon are always
            // "0".
            case Delicacy:
                switch (key) {
                    case 1:
                        if (data.containsKey("avgprice"))
                            result = data.get("avgprice").toString();
                        else
                            result = "0";
                        break;
                    case 2:
                        if (data.containsKey("businessid"))
                            result = data.get("businessid").toString();
                        else
                            result = "0";
                        break;
                }
                break;
            // Mixed results read the price and seqid fields, plus the star field under the hotel
            // key.
            case -1:
                switch (key) {
                    case 1:
                        if (data.containsKey("price"))
                            result = data.get("price").toString();
                        else
                            result = "0";
                        break;
                    case 2:
                        if (data.containsKey("seqid"))
                            result = data.get("seqid").toString();
                        else
                            result = "0";
                        break;
                    case 3:
                        if (data.containsKey("hotelstar"))
                            result = data.get("hotelstar").toString();
                        else
                            result = "0";
                        break;
                    case 4:
                        if (data.containsKey("vendor"))
                            result = data.get("vendor").toString();
                        else
                            result = "0";
                        break;
                }
                break;
        }
        return result;
    }

    /**
     * Maps a categoryid to a category code: two vendor names map to Hotel, a third to Delicacy,
     * and "Attraction" to Attraction; any other value gives -1, and a null argument throws.
     */
    private int getSearchReslutbyType(String type) {
        int result;
        result = (type.equals("Ctrip") ? Hotel : (type.equals("Yododo") ? Hotel : (type.equals("Dianping") ? Delicacy : (type.equals("Attraction") ? Attraction : -1))));
        return result;
    }

    @Override
    public void onGetSearchResult(CloudSearchResult cloudSearchResult, int i) {
        if (i == -1) {
            callBack.success(null);
        } else {
            if (cloudSearchResult == null)
                return;
            SearchModel model = new SearchModel();
            model.setTotal(cloudSearchResult.total);
            // A present, non-empty list gives state true; anything else gives a model with state
            // false and no list.
            if (cloudSearchResult.poiList != null && cloudSearchResult.poiList.size() != 0) {
                List<SearchResultModel> data = getListResult(cloudSearchResult.poiList, this.type);
                model.setSearchresultlist(data);
                model.setState(true);
            } else {
                model.setSearchresultlist(null);
                model.setState(false);
            }
            callBack.success(model);
        }
    }

    @Override
    public void onGetDetailSearchResult(DetailSearchResult detailSearchResult, int i) {
    }

}
