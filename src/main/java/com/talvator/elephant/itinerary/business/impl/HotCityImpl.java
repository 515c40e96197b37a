/*
 * Caches hot-city lists and the province/city list in a content provider table keyed by name, and
 * refreshes them over HTTP when the cached row is missing, empty or old. Each public getter first
 * reads its local row through gainLocalHotCity or getLocalOtherCity. Those methods deserialize the
 * JSON value and discard it once dateInterval reports three or more days since the stored date. On
 * a miss the getter sends a GET through the shared httpHandle. An "ok" result is written back by
 * saveHotCity or saveOtherCity, which delete the old row before inserting the new one. Network and
 * login failures are printed and end as a null or empty result rather than an exception.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.business.HotCityLab;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.core.exception.LoginValidationException;
import com.talvator.elephant.itinerary.model.CityProvinceModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.params.BaseParamsModel;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Description: 实现热门城市组件化接口，该组件主要作用于提供获取热门城市、热门城市缓存操作
 */
public class HotCityImpl implements HotCityLab {
    private Context mContext;
    private HttpHandle httpHandle;
    /**
     * Stores and parses only the calendar date, so cached times fall at midnight and ages are
     * counted from the start of the day they were saved; the formatter is shared by every call on
     * this instance.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

    public HotCityImpl(Context context) {
        this.mContext = context;
        // One HTTP handle, using the cookie handler from HttpCookieHandleImpl.getInstance, serves
        // all three remote lookups of this instance.
        httpHandle = new HttpHandleImpl(new DefaultHttpParseImpl(), mContext, HttpCookieHandleImpl.getInstance(mContext));
    }

    /**
     * 获取行程热门城市列表
     */
    @Override
    public List<String> gainItineraryHotCity() {
        // Reads the cache first by default; gainItineraryHotCity(false) goes straight to the
        // server.
        return gainItineraryHotCity(true);
    }

    @Override
    public List<String> gainItineraryHotCity(boolean flag) {
        List<String> hotCityList = null;
        // When flag is false the cache is skipped, so hotCityList stays null and a failed request
        // returns null.
        if (flag) {
            hotCityList = gainLocalHotCity("itinerary");
            // A cached list that is empty counts as a miss, just like a null or expired one.
            if (hotCityList != null && hotCityList.size() != 0) {
                return hotCityList;
            }
        }
        BaseParamsModel baseParamsModel = new BaseParamsModel();
        baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetItineraryHotCity);
        baseParamsModel.setMethod(Method.Get);
        try {
            GenericsResultModel<List<String>> resultModel = (GenericsResultModel<List<String>>) httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<String>>>() {
            }.getType());
            // Only an "ok" status is cached and returned; any other status falls through and
            // returns the cached value, which at this point is null or empty.
            if (resultModel != null && resultModel.getStatus().equals("ok")) {
                // saveHotCity ignores a null or empty data list, so such a response leaves the
                // previous row in place while it is still returned to the caller.
                saveHotCity("itinerary", resultModel.getData());
                return resultModel.getData();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (LoginValidationException e) {
            e.printStackTrace();
        }
        // Reached after a non-ok response or a caught exception.
        return hotCityList;
    }

    /**
     * 获取景点热门城市列表
     */
    @Override
    public List<String> gainTourismHotCity() {
        // Unlike gainItineraryHotCity, this method cannot skip the cache; the tourism list is
        // fetched only on a miss or after the three-day expiry.
        List<String> hotCityList = gainLocalHotCity("tourism");
        if (hotCityList == null || hotCityList.size() == 0) {
            BaseParamsModel baseParamsModel = new BaseParamsModel();
            baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetTourismHotCity);
            baseParamsModel.setMethod(Method.Get);
            try {
                GenericsResultModel<List<String>> resultModel = (GenericsResultModel<List<String>>) httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<String>>>() {
                }.getType());
                if (resultModel != null && resultModel.getStatus().equals("ok")) {
                    saveHotCity("tourism", resultModel.getData());
                    hotCityList = resultModel.getData();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
        }
        // Holds the fresh cache value, the newly fetched list, or the null or empty cache value
        // when the request fails.
        return hotCityList;
    }

    @Override
    public List<CityProvinceModel> getProvinceInfo() {
        // The key becomes "otherCityhotCityList", a separate row in the same table as the hot-city
        // lists.
        List<CityProvinceModel> cityProvinceModels = getLocalOtherCity("otherCity");
        if (cityProvinceModels == null || cityProvinceModels.size() <= 0) {
            BaseParamsModel baseParamsModel = new BaseParamsModel();
            baseParamsModel.setBaseUrl(TalvatorConfigurationSetting.GetProvinceInfo);
            baseParamsModel.setMethod(Method.Get);
            try {
                GenericsResultModel<List<CityProvinceModel>> result = (GenericsResultModel<List<CityProvinceModel>>) httpHandle.request(baseParamsModel, new TypeToken<GenericsResultModel<List<CityProvinceModel>>>() {
                }.getType());
                if (result != null && result.getStatus().equals("ok")) {
                    saveOtherCity("otherCity", result.getData());
                    cityProvinceModels = result.getData();
                    return cityProvinceModels;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (HttpException e) {
                e.printStackTrace();
            } catch (LoginValidationException e) {
                e.printStackTrace();
            }
            // Every failed or non-ok fetch ends here, which also turns an empty cached list into
            // null, so callers see a single failure value.
            cityProvinceModels = null;
        }


        return cityProvinceModels;
    }

    /**
     * Works like saveHotCity for the province list: it skips null or empty input and deletes any
     * row with the same key before inserting, so these writes never add a second row for a key.
     */
    private void saveOtherCity(String cityType, List<CityProvinceModel> cityProvinceModels) {
        if (cityProvinceModels != null && cityProvinceModels.size() != 0) {
            ContentValues values = new ContentValues();
            values.put("name", getKey(cityType));
            values.put("value", JsonConverter.serialize(cityProvinceModels));
            values.put("time", df.format(new Date()));
            String where = "name=?";
            String[] whereArgs = new String[]{getKey(cityType)};

            mContext.getContentResolver().delete(SqliteConfigurationSetting.CONTENT_URI, where, whereArgs);
            mContext.getContentResolver().insert(SqliteConfigurationSetting.CONTENT_URI, values);
        }
    }

    /**
     * Reads the row stored under the key. If there is none, timeStr stays empty and parsing fails;
     * the epoch fallback then makes the age far above three days, so the result is null.
     */
    private List<CityProvinceModel> getLocalOtherCity(String cityType) {
        List<CityProvinceModel> cityProvinceModels = null;
        String timeStr = "";
        String[] projection = new String[]{"value", "time"};
        String where = "name=?";
        String[] whereArgs = new String[]{getKey(cityType)};

        Cursor cursor = mContext.getContentResolver().query(SqliteConfigurationSetting.CONTENT_URI, projection, where, whereArgs, null);
        // A null cursor is handled like an empty one.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                cityProvinceModels = (List<CityProvinceModel>) JsonConverter.deserialize(cursor.getString(cursor.getColumnIndex("value")), new TypeToken<List<CityProvinceModel>>() {
                }.getType());
                timeStr = cursor.getString(cursor.getColumnIndex("time"));
            }
            cursor.close();
        }
        Date time;
        try {
            time = df.parse(timeStr);
        } catch (ParseException e) {
            time = new Date(0);
        }
        // Example: a row saved on day D stores D at midnight. At any time on D+2 the age is 2 and
        // the data is used. From midnight of D+3 the age is 3 and the data is dropped.
        if (dateInterval(time, new Date()) >= 3) {
            cityProvinceModels = null;
        }
        return cityProvinceModels;
    }

    /**
     * 获取数据
     *
     * @param cityType 数据主键
     * @return 城市列表数据
     */
    private List<String> gainLocalHotCity(String cityType) {
        List<String> hotCityList = null;
        String stringTime = "";
        Cursor c = mContext.getContentResolver().query(SqliteConfigurationSetting.CONTENT_URI, new String[]{"value",
                        "time"},
                "name= ?", new String[]{getKey(cityType)}, null);
        // Only the first matching row is read.
        if (c.moveToNext()) {
            hotCityList = (List<String>) JsonConverter.deserialize(c.getString(c.getColumnIndex("value")), new TypeToken<List<String>>() {
            }.getType());
            stringTime = c.getString(c.getColumnIndex("time"));
        }
        c.close();
        Date time;
        try {
            // An empty stringTime, meaning no row, fails to parse and falls back to the epoch,
            // which makes the cache count as expired.
            time = df.parse(stringTime);
        } catch (ParseException e) {
            time = new Date(0);
        }
        if (dateInterval(time, new Date()) >= 3) {
            hotCityList = null;
        }
        return hotCityList;
    }

    /**
     * 保存热门城市数据
     *
     * @param cityType 数据主键
     * @param cityList 城市数据列表
     */
    private void saveHotCity(String cityType, List<String> cityList) {
        // A null or empty list is never written, so a blank server answer cannot replace a stored
        // list.
        if (cityList != null && cityList.size() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", getKey(cityType));
            contentValues.put("value", JsonConverter.serialize(cityList));
            contentValues.put("time", df.format(new Date()));

            // Deleting before inserting keeps a single row under the key for later reads.
            mContext.getContentResolver().delete(SqliteConfigurationSetting.CONTENT_URI,
                    "name=  ?", new String[]{getKey(cityType)});
            mContext.getContentResolver().insert(SqliteConfigurationSetting.CONTENT_URI, contentValues);
        }
    }

    /**
     * 获取数据库主键
     */
    private String getKey(String dataType) {
        // Example: "tourism" becomes "tourismhotCityList", the value stored in the name column for
        // that list.
        return dataType + "hotCityList";
    }

    /**
     * 计算时间差 当时间差是负值时候 返回值要减一天
     */
    private int dateInterval(Date starttime, Date endtime) {
        if (starttime != null && endtime != null) {
            // The result is whole days between the dates, truncated toward zero by integer
            // division of the long difference by 86,400,000 ms; a non-positive difference is
            // lowered by one more day.
            long temp = endtime.getTime() - starttime.getTime();
            if (temp > 0) {
                return (int) (temp / (1000 * 60 * 60 * 24));
            } else {
                // Example: equal dates give temp 0 and return -1; a start 36 hours after the end
                // gives -1 from the division and -2 in total. Such negative ages stay below the
                // three-day limit, so the cached data is kept.
                return (int) (temp / (1000 * 60 * 60 * 24)) - 1;
            }
        } else {
            // A null date counts as age zero, which would keep cached data.
            return 0;
        }
    }
}
