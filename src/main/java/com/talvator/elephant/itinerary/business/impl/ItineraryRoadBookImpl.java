/*
 * Fetches itinerary road books, city lists, search results and travel topics from the server, and
 * keeps some of them in local storage. Most remote methods fill a params model with a URL and an
 * HTTP method, then let httpHandle.request parse the reply into a GenericsResultModel of the
 * wanted type. They take the data only when its status reads "ok" (searchItinerary skips this
 * check). The declared IO, HTTP and login validation exceptions are caught and become null or
 * false, so callers test results instead of handling exceptions. City lists are cached through
 * ItinerarySqliteHandle, while topic names and topic briefs are stored as JSON in name/value rows
 * behind SqliteConfigurationSetting.CONTENT_URI.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModels;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.model.params.DeleteMyItineraryParamsModel;
import com.talvator.elephant.itinerary.model.params.ItineraryBriefParamsModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefRequestModel;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefViewModel;
import com.talvator.elephant.itinerary.util.DateUtil;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.ItinerarySqliteHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItineraryRoadBookImpl implements ItineraryRoadBookLab {

    /**
     * Row name under which saveLocalTopicList and gainLocalTopicList keep the topic brief list as
     * JSON, kept apart from the "topics" row that holds the plain topic names.
     */
    private static final String TOPICKEY = "topic_key";
    private Context context;
    private HttpHandle httpHandle;
    private HttpCookieHandle cookieHandle = null;
    private ActivedRoadBookLab activedRoadBookLab = null;
    private ItinerarySqliteHandle itinerarySqliteHandle = null;
    /**
     * Day-precision format for the "time" column that saveTopics writes and getLocalTopics parses
     * back, so topic freshness is measured in whole dates.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Builds the default HTTP stack: the cookie handle from HttpCookieHandleImpl.getInstance is
     * passed into the new HttpHandleImpl, and that same httpHandle is handed to the
     * ActivedRoadBookImpl, so both send requests through one handle.
     */
    public ItineraryRoadBookImpl(Context context) {
        this.context = context;
        cookieHandle = HttpCookieHandleImpl.getInstance(context);
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), context, cookieHandle);
        activedRoadBookLab = new ActivedRoadBookImpl(context, httpHandle);
        itinerarySqliteHandle = new ItinerarySqliteHandleImpl(context.getContentResolver());
    }


    /**
     * Uses a caller-supplied HttpHandle for all requests; the cookie handle is still fetched but
     * is not wired into the supplied handle.
     */
    public ItineraryRoadBookImpl(HttpHandle httpHandle, Context context) {
        this.httpHandle = httpHandle;
        this.context = context;
        cookieHandle = HttpCookieHandleImpl.getInstance(context);
        activedRoadBookLab = new ActivedRoadBookImpl(context, httpHandle);
        itinerarySqliteHandle = new ItinerarySqliteHandleImpl(context.getContentResolver());
    }


    /**
     * 获取多个可用旅程书
     *
     * @param pageIndex 需要加载第几页的数据
     * @param pageSize  每页能展现的数据量
     * @return
     */
    @Override
    public List<ItineraryModel> getItinerayRoadBookList(int pageIndex, int pageSize) {
        // Returns null for non-positive page arguments, a null or non-"ok" reply, an empty page or
        // a caught IO/HTTP/login validation failure.
        List<ItineraryModel> itineraryModels;
        if (pageIndex <= 0) {
            itineraryModels = null;
        } else if (pageSize <= 0) {
            itineraryModels = null;
        } else {
            itineraryModels = new ArrayList<>();
            ItineraryBriefParamsModel itineraryParamsModel = new ItineraryBriefParamsModel();
            // Paging travels through the params model setters here, while
            // getItineraryAttachRoadBookList puts it in the URL query.
            itineraryParamsModel.setBaseUrl(TalvatorConfigurationSetting.LoadPlanItineraryListByUser);
            itineraryParamsModel.setPageIndex(pageIndex);
            itineraryParamsModel.setPageSize(pageSize);
            itineraryParamsModel.setMethod(Method.Get);

            try {
                GenericsResultModel<List<ItineraryModel>> resultModel = httpHandle.request(itineraryParamsModel, new TypeToken<GenericsResultModel<List<ItineraryModel>>>() {
                }.getType());
                if (resultModel == null) {
                    itineraryModels = null;
                } else if (!resultModel.getStatus().equalsIgnoreCase("ok")) {
                    itineraryModels = null;
                } else if (resultModel.getData() != null && resultModel.getData().size() > 0) {
                    // Elements are copied into the list made above, so the result is a separate
                    // ArrayList from the reply's data.
                    for (ItineraryModel itineraryModel : resultModel.getData()) {
                        itineraryModels.add(itineraryModel);
                    }
                } else {
                    itineraryModels = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                itineraryModels = null;
            } catch (HttpException e) {
                e.printStackTrace();
                itineraryModels = null;
            } catch (LoginValidationException e) {
                e.printStackTrace();
                itineraryModels = null;
            }
        }
        return itineraryModels;
    }

    /**
     * Loads one page of itineraries the user attends. Non-positive arguments, a null reply, a
     * status other than "ok" or null data give null; unlike getItinerayRoadBookList, an empty data
     * list is returned as it is.
     */
    @Override
    public List<ItineraryModel> getItineraryAttachRoadBookList(int pageIndex, int pageSize) {
        List<ItineraryModel> itineraryModels;
        if (pageIndex <= 0) {
            itineraryModels = null;
        } else if (pageSize <= 0) {
            itineraryModels = null;
        } else {
            BaseParamsModel baseParamsModel = new BaseParamsModel();

            // Example: pageIndex 2 and pageSize 10 append "?pageIndex=2&pageSize=10" to the base
            // URL.
            baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.LoadAttendItineraryListByUser + "?pageIndex=" + pageIndex + "&pageSize=" + pageSize);
            baseParamsModel.setMethod(Method.Get);
            try {
                GenericsResultModel<List<ItineraryModel>> resultModel = httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<ItineraryModel>>>() {
                }.getType());
                if (resultModel != null && resultModel.getStatus().equalsIgnoreCase("ok") && resultModel.getData() != null) {
                    itineraryModels = resultModel.getData();
                } else {
                    itineraryModels = null;
                }
            } catch (HttpException e) {
                e.printStackTrace();
                itineraryModels = null;
            } catch (LoginValidationException e) {
                e.printStackTrace();
                itineraryModels = null;
            } catch (Exception e) {
                e.printStackTrace();
                itineraryModels = null;
            }


        }
        return itineraryModels;
    }

    /**
     * Returns the city names of an itinerary, cache first. The local list from
     * ItinerarySqliteHandle is used when it has entries; otherwise the server is asked and a
     * non-null answer is saved under the itinerary id. The cache key holds only itineraryId, so a
     * cached list is returned whatever isActivity is.
     */
    @Override
    public List<String> getItineraryCityList(String itineraryId, boolean isActivity) {
        List<String> cityList = null;
        // A null or empty id returns null without touching the cache or the network.
        if (itineraryId == null || itineraryId.equals("")) {
            cityList = null;
        } else {
            cityList = itinerarySqliteHandle.queryItineraryCityList(itineraryId);
            if (cityList == null || cityList.size() == 0) {

                BaseParamsModel baseParamsModel = new BaseParamsModel();
                // Example: id "42" with isActivity true appends "?itineraryId=42&isActivity=true"
                // to the base URL.
                baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetCityListByItineraryId + "?itineraryId=" + itineraryId + "&isActivity=" + isActivity);
                baseParamsModel.setMethod(Method.Get);
                try {
                    GenericsResultModel<List<String>> resultModel = httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<String>>>() {
                    }.getType());
                    if (resultModel != null && resultModel.getStatus().equalsIgnoreCase("ok")) {
                        // Null data replaces the local result with null and nothing is cached; on
                        // a non-ok status or any caught failure, cityList keeps what the cache
                        // returned (null or empty).
                        cityList = resultModel.getData();
                        if (cityList != null) {
                            itinerarySqliteHandle.savaItineraryCityList(cityList, itineraryId);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (HttpException e) {
                    e.printStackTrace();
                } catch (LoginValidationException e) {
                    //TODO  登录验证失败的逻辑
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cityList;
    }

    /**
     * Sends the SearchParamsModel itself as the request, so its URL and method come from the
     * caller. The data is returned without checking the status; a null model, a null reply or a
     * caught failure gives null.
     */
    @Override
    public ItinerarySearchResultViewModels searchItinerary(SearchParamsModel model) {
        ItinerarySearchResultViewModels itinerarySearchResultViewModels;
        if (model == null) {
            itinerarySearchResultViewModels = null;
        } else {
            itinerarySearchResultViewModels = null;
            try {
                GenericsResultModel<ItinerarySearchResultViewModels> resultModel = httpHandle.request(model, new TypeToken<GenericsResultModel<ItinerarySearchResultViewModels>>() {
                }.getType());
                if (resultModel != null) {
                    itinerarySearchResultViewModels = resultModel.getData();
                } else {
                    itinerarySearchResultViewModels = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                itinerarySearchResultViewModels = null;
            } catch (HttpException e) {
                e.printStackTrace();
                itinerarySearchResultViewModels = null;
            } catch (LoginValidationException e) {
                e.printStackTrace();
                itinerarySearchResultViewModels = null;
            }


        }
        return itinerarySearchResultViewModels;
    }

    /**
     * Topic names, cache first: getLocalTopics gives null when there is no row or the row is
     * stale, and only then is the server asked, and only while NetworkHelper reports a connection.
     * An "ok" reply with data is stored via saveTopics before returning; saveTopics ignores an
     * empty list, so an empty answer is returned but fetched again on the next call.
     */
    @Override
    public List<String> getTopics() {
        List<String> topics;
        topics = getLocalTopics();
        if (null == topics || topics.size() <= 0) {
            BaseParamsModel baseParamsModel = new BaseParamsModel();
            baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetTopics);
            baseParamsModel.setMethod(Method.Get);
            try {
                // Offline with no usable cache, the method yields null without sending a request.
                if (NetworkHelper.isNetworkConnected(context)) {
                    GenericsResultModel<List<String>> resultModel = httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<String>>>() {
                    }.getType());
                    if (resultModel != null && resultModel.getStatus().equalsIgnoreCase("ok") && resultModel.getData() != null) {
                        saveTopics(resultModel.getData());
                        topics = resultModel.getData();
                    } else {
                        topics = null;
                    }
                } else {
                    topics = null;
                }
            } catch (HttpException e) {
                topics = null;
                Log.e("TAG", e.getMessage());
            } catch (LoginValidationException e) {
                topics = null;
                Log.e("TAG", String.valueOf(e.getMessage()));
            } catch (Exception e) {
                topics = null;
                Log.e("TAG", e.toString());
            }
        }
        return topics;
    }


    /***
     * 批量删除指定的旅程书
     *
     * @param itineraryList 需要删除的旅程书
     * @return
     */
    @Override
    public Boolean deleteMyItinerary(List<String> itineraryList) {
        // The ids are serialized by JsonConverter into one itinerarys parameter and sent with
        // Method.Get. The server's Boolean is returned only for an "ok" status with non-null data;
        // every other reply and each caught failure gives false.
        DeleteMyItineraryParamsModel deleteMyItineraryparamsModel = new DeleteMyItineraryParamsModel();
        deleteMyItineraryparamsModel.setBaseUrl(TalvatorConfigurationSetting.MyItineraryDeletes);
        deleteMyItineraryparamsModel.setMethod(Method.Get);
        deleteMyItineraryparamsModel.setItinerarys(JsonConverter.serialize(itineraryList));
        try {
            GenericsResultModel<Boolean> resultModel = httpHandle
                    .request(deleteMyItineraryparamsModel,
                            new TypeToken<GenericsResultModel<Boolean>>() {
                            }.getType());
            if (resultModel != null
                    && resultModel.getStatus().equalsIgnoreCase("ok")
                    && resultModel.getData() != null) {
                return resultModel.getData();
            }
        } catch (IOException e) {
            Log.e("TAG", String.valueOf(e.getMessage()));

        } catch (HttpException e) {
            Log.e("TAG", e.getMessage());
        } catch (LoginValidationException e) {
            Log.e("TAG", e.toString());
        }

        return false;
    }

    /**
     * Reads the first row named "topics": its value column is a JSON list of names, and its time
     * column is the save date in dateFormat. The list is discarded when that date is too old, so
     * getTopics fetches again.
     */
    private List<String> getLocalTopics() {
        List<String> list = null;
        String key = "";
        String[] projection = new String[]{"value", "time"};
        String where = "name=?";
        String[] args = new String[]{"topics"};
        final ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(
                SqliteConfigurationSetting.CONTENT_URI, projection, where, args, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex("value"));
                list = JsonConverter.deserialize(value, new TypeToken<List<String>>() {
                }.getType());
                key = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        Date oldTime;
        try {
            // When no row was read or the time text does not parse, the epoch is used; the
            // interval is then far above the limit and any list is dropped.
            oldTime = dateFormat.parse(key);
        } catch (ParseException e) {
            oldTime = new Date(0);
        }
        int days = DateUtil.dateInterval(oldTime, new Date());

        // Freshness limit: an interval of 5 from DateUtil.dateInterval keeps the cached list,
        // while 6 or more discards it.
        if (days >= 6) {
            list = null;
        }

        return list;
    }

    /**
     * Keeps a single "topics" row: the old row is deleted, then a new one is inserted with the
     * JSON list and today's date from dateFormat. A null or empty list returns early and leaves
     * any existing row as it was.
     */
    private void saveTopics(List<String> topics) {
        if (topics == null || topics.size() == 0) return;
        final ContentValues cv = new ContentValues();
        cv.put("name", "topics");
        cv.put("value", JsonConverter.serialize(topics));
        cv.put("time", dateFormat.format(new Date()));
        String where = "name=?";
        String[] args = new String[]{"topics"};
        final ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(SqliteConfigurationSetting.CONTENT_URI, where, args);
        contentResolver.insert(SqliteConfigurationSetting.CONTENT_URI, cv);
    }

    /**
     * Sends the request model as it is and returns its data only when the status equals "ok"
     * exactly; this comparison is case-sensitive, unlike the other methods. A null model, a null
     * reply or a caught failure gives null.
     */
    @Override
    public List<TourismSpecialBriefViewModel> getTopicList(TourismSpecialBriefRequestModel model) {
        List<TourismSpecialBriefViewModel> tourismSpecialBriefViewModelList = null;
        if (model != null) {

            try {
                GenericsResultModel<List<TourismSpecialBriefViewModel>> topicList = httpHandle.request(model, new TypeToken<GenericsResultModel<List<TourismSpecialBriefViewModel>>>() {
                }.getType());
                if (topicList != null) {

                    if (topicList.getStatus().equals("ok")) {
                        tourismSpecialBriefViewModelList = topicList.getData();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }

        return tourismSpecialBriefViewModelList;
    }

    /**
     * Reads the TOPICKEY row written by saveLocalTopicList. A missing row or an empty value gives
     * an empty list, and so does a value whose parsing throws. No age check is made, because that
     * row has no time column.
     */
    @Override
    public List<TourismSpecialBriefViewModel> gainLocalTopicList() {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(SqliteConfigurationSetting.CONTENT_URI,
                new String[]{"value"}, "name= ? ", new String[]{TOPICKEY}, null);
        String result = "";
        if (cursor.moveToNext()) {
            result = cursor.getString(cursor.getColumnIndex("value"));
        }
        cursor.close();
        List<TourismSpecialBriefViewModel> list = null;

        if (TextUtils.isEmpty(result)) {
            list = new ArrayList<>();
        } else {
            try {
                list = JsonConverter.deserialize(result,
                        new TypeToken<List<TourismSpecialBriefViewModel>>() {
                        }.getType());
            } catch (Exception ex) {
                list = new ArrayList<>();
            }

        }
        return list;
    }

    /**
     * Replaces the TOPICKEY row with the JSON of models, deleting before inserting so the two
     * writes do not leave duplicate rows. A null or empty list returns early and keeps the stored
     * list.
     */
    @Override
    public void saveLocalTopicList(List<TourismSpecialBriefViewModel> models) {
        if (null == models || models.size() == 0) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        contentResolver.delete(SqliteConfigurationSetting.CONTENT_URI, "name= ? ", new String[]{TOPICKEY});
        final ContentValues cv = new ContentValues();
        cv.put("name", TOPICKEY);
        cv.put("value", JsonConverter.serialize(models));
        contentResolver.insert(SqliteConfigurationSetting.CONTENT_URI, cv);

    }
}
