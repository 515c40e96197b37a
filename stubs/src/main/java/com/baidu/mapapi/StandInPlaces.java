/*
 * Stand-in data for the Baidu map SDK: the small city and place list that the stand-in search
 * services (PoiSearch, GeoCoder, CloudManager) and the offline map (MKOfflineMap) answer from.
 * It is not part of the SDK. Coordinates are BD-09ll, the map's own frame.
 */
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.List;

public final class StandInPlaces {

    public static final class City {
        public final int id;
        public final String name, province, district, street;
        public final LatLng center;
        /** Offline map package size in bytes. */
        public final int size;

        City(int id, String name, String province, String district, String street, double lat, double lng, int size) {
            this.id = id;
            this.name = name;
            this.province = province;
            this.district = district;
            this.street = street;
            this.center = new LatLng(lat, lng);
            this.size = size;
        }
    }

    public static final class Place {
        public final String uid, name, category, city, address;
        public final LatLng location;
        public final int price, stars, days;

        Place(String uid, String name, String category, String city, String address, double lat, double lng, int price, int stars, int days) {
            this.uid = uid;
            this.name = name;
            this.category = category;
            this.city = city;
            this.address = address;
            this.location = new LatLng(lat, lng);
            this.price = price;
            this.stars = stars;
            this.days = days;
        }
    }

    public static final List<City> CITIES = Arrays.asList(
            new City(1, "北京市", "北京市", "东城区", "东长安街", 39.9151, 116.4039, 58000000),
            new City(2, "上海市", "上海市", "黄浦区", "南京东路", 31.2352, 121.4804, 52000000),
            new City(3, "杭州市", "浙江省", "西湖区", "北山街", 30.2799, 120.1611, 31000000),
            new City(4, "宁波市", "浙江省", "海曙区", "中山西路", 29.8746, 121.5563, 24000000),
            new City(5, "成都市", "四川省", "锦江区", "春熙路", 30.6648, 104.0718, 36000000),
            new City(6, "西安市", "陕西省", "碑林区", "南大街", 34.3474, 108.9470, 29000000),
            new City(7, "昆明市", "云南省", "五华区", "正义路", 25.0490, 102.7144, 27000000));

    /** category is the cloud table's categoryid: Attraction, Ctrip (hotel), Dianping (food) or Destination. */
    public static final List<Place> PLACES = Arrays.asList(
            new Place("p1", "故宫博物院", "Attraction", "北京市", "景山前街4号", 39.9243, 116.4034, 60, 5, 1),
            new Place("p2", "北京饭店", "Ctrip", "北京市", "东长安街33号", 39.9144, 116.4168, 900, 5, 1),
            new Place("p3", "全聚德烤鸭店", "Dianping", "北京市", "前门大街30号", 39.8990, 116.4040, 150, 4, 1),
            new Place("p4", "长城", "Destination", "北京市", "延庆区八达岭", 40.3621, 116.0243, 40, 5, 2),
            new Place("p5", "外滩", "Attraction", "上海市", "中山东一路", 31.2456, 121.4966, 0, 5, 1),
            new Place("p6", "和平饭店", "Ctrip", "上海市", "南京东路20号", 31.2459, 121.4914, 1200, 5, 1),
            new Place("p7", "西湖", "Destination", "杭州市", "龙井路1号", 30.2528, 120.1516, 0, 5, 2),
            new Place("p8", "灵隐寺", "Attraction", "杭州市", "法云弄1号", 30.2464, 120.1083, 45, 5, 1),
            new Place("p9", "楼外楼", "Dianping", "杭州市", "孤山路30号", 30.2591, 120.1457, 120, 4, 1),
            new Place("p10", "天一阁", "Attraction", "宁波市", "天一街10号", 29.8762, 121.5423, 30, 4, 1),
            new Place("p11", "宽窄巷子", "Attraction", "成都市", "长顺上街", 30.6696, 104.0604, 0, 4, 1),
            new Place("p12", "大熊猫繁育研究基地", "Destination", "成都市", "熊猫大道1375号", 30.7385, 104.1493, 55, 5, 1),
            new Place("p13", "兵马俑", "Destination", "西安市", "临潼区秦陵北路", 34.3853, 109.2853, 120, 5, 1),
            new Place("p14", "大雁塔", "Attraction", "西安市", "雁塔路", 34.2195, 108.9661, 40, 4, 1),
            new Place("p15", "滇池", "Destination", "昆明市", "滇池路", 24.9576, 102.6652, 0, 4, 2));

    private StandInPlaces() {
    }

    /**
     * Picks by straight distance to each city centre, so any point, however far away, maps to one
     * of these seven cities. Because CITIES is never empty, the result is never null.
     */
    public static City nearestCity(LatLng point) {
        City best = null;
        for (City c : CITIES) {
            if (best == null || DistanceUtil.getDistance(point, c.center) < DistanceUtil.getDistance(point, best.center)) {
                best = c;
            }
        }
        return best;
    }

    /** True when the given city name names this one, with or without the 市 suffix. */
    public static boolean sameCity(String cityName, String given) {
        // For cityName 北京市, both 北京 and 北京市 match. A null given never matches.
        return given != null && (cityName.equals(given) || cityName.equals(given + "市"));
    }
}
