/*
 * Maps Chinese weather descriptions, weather index names and wind directions to drawable resource
 * ids for display. A single lazily created instance holds the map, which the private constructor
 * fills once. getWeatherType cuts the input at the first "转" and returns the id for the leading
 * text. It returns 0 when nothing matches, so callers must treat 0 as "no icon".
 */
package com.talvator.elephant.itinerary.config;

import com.talvator.elephant.itinerary.R;

import java.util.HashMap;
import java.util.Map;

public class WeatherIconType {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance with its map already filled.
     */
    private static volatile WeatherIconType sWeatherIconType = null;
    /**
     * The map is package-private and mutable, and getWeatherType reads it by exact key match.
     * Several keys share one drawable, e.g. "冰雹" and "雷阵雨伴有冰雹".
     */
    Map<String, Integer> weatherType = new HashMap<String, Integer>();
    public static WeatherIconType getInstance(){
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (sWeatherIconType == null){
            synchronized(WeatherIconType.class){
                if (sWeatherIconType == null){
                    sWeatherIconType = new WeatherIconType();
                }
            }
        }
        return sWeatherIconType;
    }
    private WeatherIconType(){
        // These are the precipitation and sky keys. A later put with an existing key would replace
        // the earlier id, since a HashMap keeps one value per key.
        weatherType.put("晴", R.drawable.talvator_qing);
        weatherType.put("多云", R.drawable.talvator_duoyun);
        weatherType.put("阴", R.drawable.talvator_yin);
        weatherType.put("阵雨", R.drawable.talvator_zhengyu);
        weatherType.put("雷阵雨", R.drawable.talvator_leizhengyu);
        weatherType.put("冰雹", R.drawable.talvator_leizhengyubanbingbao);
        weatherType.put("雷阵雨伴有冰雹", R.drawable.talvator_leizhengyubanbingbao);
        weatherType.put("雨夹雪", R.drawable.talvator_yujiaxue);
        weatherType.put("小雨", R.drawable.talvator_xiaoyu);
        weatherType.put("中雨", R.drawable.talvator_zhongyu);
        weatherType.put("大雨", R.drawable.talvator_dayu);
        weatherType.put("暴雨", R.drawable.talvator_baoyu);
        weatherType.put("大暴雨", R.drawable.talvator_dabaoyu);
        weatherType.put("特大暴雨", R.drawable.talvator_tedabaoyu);
        weatherType.put("阵雪", R.drawable.talvator_zhengxue);
        weatherType.put("小雪", R.drawable.talvator_xiaoxue);
        weatherType.put("中雪", R.drawable.talvator_zhongxue);
        weatherType.put("大雪", R.drawable.talvator_daxue);
        weatherType.put("暴雪", R.drawable.talvator_baoxue);
        weatherType.put("雾", R.drawable.talvator_wu);
        weatherType.put("冻雨", R.drawable.talvator_dongyu);
        weatherType.put("沙尘暴", R.drawable.talvator_shachengbao);
        weatherType.put("阵雨转中雨", R.drawable.talvator_zhengyu);
        weatherType.put("阵雨转大雨", R.drawable.talvator_zhengyu);
        weatherType.put("小雨转中雨", R.drawable.talvator_xiaoyu);
        weatherType.put("中雨转大雨", R.drawable.talvator_zhongyu);
        weatherType.put("大雨转暴雨", R.drawable.talvator_dayu);
        weatherType.put("暴雨转大暴雨", R.drawable.talvator_baoyu);
        weatherType.put("大暴雨转特大暴雨", R.drawable.talvator_dabaoyu);
        weatherType.put("阴转小雨", R.drawable.talvator_yin);
        weatherType.put("阴转中雨", R.drawable.talvator_yin);
        weatherType.put("多云转阵雨", R.drawable.talvator_duoyun);
        weatherType.put("多云转阴", R.drawable.talvator_duoyun);
        weatherType.put("多云转中雨", R.drawable.talvator_duoyun);
        weatherType.put("阴转中到大雨", R.drawable.talvator_yin);
        weatherType.put("阵雨转小到中雨", R.drawable.talvator_zhengyu);
        weatherType.put("晴转多云", R.drawable.talvator_qing);
        weatherType.put("小到中雨", R.drawable.talvator_zhongyu);
        weatherType.put("小雪转中雪", R.drawable.talvator_xiaoyu);
        weatherType.put("中雪转大雪", R.drawable.talvator_zhongxue);
        weatherType.put("大雪转暴雪", R.drawable.talvator_daxue);
        weatherType.put("阵雨转阴", R.drawable.talvator_zhengyu);
        weatherType.put("阴转阵雨", R.drawable.talvator_yin);
        weatherType.put("浮尘", R.drawable.talvator_fucheng);
        weatherType.put("扬沙", R.drawable.talvator_yangsha);
        weatherType.put("强沙尘暴", R.drawable.talvator_qiangshachengbao);
        weatherType.put("霾", R.drawable.talvator_mai);
        
        // Weather index names map to their own icons and share the map with the weather keys, so
        // the same lookup serves both.
        weatherType.put("穿衣指数", R.drawable.talvator_index_cloth);
        weatherType.put("旅游指数", R.drawable.travel_index);
        weatherType.put("洗车指数", R.drawable.talvator_index_carwash);
        weatherType.put("感冒指数", R.drawable.talvator_index_cold);
        weatherType.put("太阳镜指数", R.drawable.glass_index);
        weatherType.put("舒适指数", R.drawable.sooth_index);
        weatherType.put("运动指数", R.drawable.sport_index);
        weatherType.put("约会指数", R.drawable.appointment_index);
        weatherType.put("晾晒指数", R.drawable.air_cure_index);
        weatherType.put("划船指数", R.drawable.rowing_index);
        weatherType.put("过敏指数", R.drawable.allergy_index);
        weatherType.put("逛街指数", R.drawable.shopping_index);
        weatherType.put("中暑指数", R.drawable.sunstroke_index);
        weatherType.put("防晒指数", R.drawable.sunblock_index);
        weatherType.put("钓鱼指数", R.drawable.fishing_index);
        weatherType.put("出游指数", R.drawable.tour_index);
        weatherType.put("晨练指数", R.drawable.morning_excersize_index);
        
        
        // Wind keys: the four cardinal ones end in "风" and the diagonal ones do not, so lookups
        // must use these exact strings.
        weatherType.put("北风", R.drawable.north_wind);
        weatherType.put("南风", R.drawable.south_wind);
        weatherType.put("西风", R.drawable.west_wind);
        weatherType.put("东风", R.drawable.east_wind);
        weatherType.put("东北", R.drawable.eastnorth_wind);
        weatherType.put("东南", R.drawable.eastsouth_wind);
        weatherType.put("西北", R.drawable.westnorth_wind);
        weatherType.put("西南", R.drawable.westsouth_wind);
        
        // getWeatherType returns this entry only for the literal input "默认"; unmatched input
        // yields 0, not this drawable.
        weatherType.put("默认", R.drawable.south_wind);
        
    }
    /**
     * Returns the drawable id for the text before the first "转", or 0 for null or unmatched input.
     * For example, "阴转小雨" looks up "阴" and gives talvator_yin.
     */
    public int getWeatherType(String weather){
        int weatherType = 0;// 0 表示没有匹配的图标
        if (weather != null) {
            // split drops trailing empty strings, so the input "转" gives an empty array. The
            // length check keeps allWeather[0] from throwing, the lookup then runs on "转" itself,
            // and it returns 0. Input with no "转", such as "晴", gives a one-element array and is
            // looked up unchanged.
            String[] allWeather = weather.split("转");
            // 判断天气类型
            if (allWeather.length > 0) {
                weather = allWeather[0];
            }
            // Scans every entry, compares with equals and stops at the first match. Since keys are
            // unique, this gives the same id a direct get would.
            for (Map.Entry<String, Integer> entry : this.weatherType.entrySet()) {
                if (weather.equals(entry.getKey())) {
                    weatherType = entry.getValue();
                    break;
                }
            }
        }

        return weatherType;
    }
}
