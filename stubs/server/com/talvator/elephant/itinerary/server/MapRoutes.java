/*
 * Stand-in for the app's own backend (itinerary tracks and cities, the caller's city) and for
 * Baidu's web APIs (route matrix, reverse geocoder, weather), which can't be had here.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.array;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.baidu.location.LocationClient;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: what the maps ask for -- an itinerary's daily driving track (the track an edit
 * stored, else a line through each day's places starting from the day before's last place) and
 * its cities, the caller's city by address (GetCityInfoByIp), and Baidu's web APIs under
 * baidu/...: the route matrix (driving distance and time from the great-circle distance), the
 * reverse geocoder (the nearest known place or city, its province and city named in full as Baidu
 * does) and the weather (per city, from Weathers).
 */
final class MapRoutes {
    /** Road distance taken as this many times the great-circle distance, driven at 60 km/h. */
    private static final double ROAD_FACTOR = 1.25;

    private MapRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Itinerary/GetItineraryTrack", false, request -> {
            JsonObject itinerary = data().find("Itineraries", "SeqId", request.param("ItineraryId"));
            return itinerary == null ? GenericsResultModel.fail("notfound") : GenericsResultModel.ok(track(itinerary));
        });
        TalvatorServer.route("api/BaiduLbs/GetCityListByItineraryId", false, request -> {
            JsonObject itinerary = data().find("Itineraries", "SeqId", request.param("ItineraryId"));
            Set<String> cities = new LinkedHashSet<String>();
            for (JsonObject place : places(itinerary)) {
                cities.add(str(place, "City"));
            }
            return GenericsResultModel.ok(cities);
        });
        // The caller's city by its address: this machine's, so the city where the location stand-in
        // puts the device.
        TalvatorServer.route("api/BaiduLbs/GetCityInfoByIp", false, request -> {
            double[] at = {LocationClient.DEFAULT_LATITUDE, LocationClient.DEFAULT_LONGITUDE};
            return GenericsResultModel.ok(new JsonContainer().add("CityName",
                    ((JsonContainer) nearest(at).get("addressComponent")).get("city")).add("Location", at[0] + "," + at[1]));
        });
        TalvatorServer.route("baidu/direction/v1/routematrix", false, MapRoutes::routeMatrix);
        TalvatorServer.route("baidu/geocoder/v2", false, MapRoutes::geocoder);
        TalvatorServer.route("baidu/geocoder/v2/", false, MapRoutes::geocoder);
        TalvatorServer.route("baidu/telematics/v3/weather", false, MapRoutes::weather);
    }

    static ServerData data() {
        return TalvatorServer.data();
    }

    /** Day (1..n) -> JSON text of [{latitude, longitude}]. */
    static Map<Integer, String> track(JsonObject itinerary) {
        Map<Integer, String> out = new LinkedHashMap<Integer, String>();
        JsonElement stored = itinerary.get("Track");
        if (stored != null && stored.isJsonObject()) {
            for (Map.Entry<String, JsonElement> day : stored.getAsJsonObject().entrySet()) {
                out.put(Integer.valueOf(day.getKey()), day.getValue().toString());
            }
            return out;
        }
        double[] last = null;
        int day = 0;
        for (JsonElement item : array(itinerary, "ScheduleItems")) {
            JsonArray line = new JsonArray();
            if (last != null) {
                line.add(point(last));
            }
            for (JsonElement place : array(item.getAsJsonObject(), "ScheduleItemPlaces")) {
                double[] latLng = latLng(str(place.getAsJsonObject(), "PlacePoint"));
                if (latLng != null) {
                    line.add(point(latLng));
                    last = latLng;
                }
            }
            out.put(++day, line.toString());
        }
        return out;
    }

    static List<JsonObject> places(JsonObject itinerary) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (itinerary != null) {
            for (JsonElement item : array(itinerary, "ScheduleItems")) {
                for (JsonElement place : array(item.getAsJsonObject(), "ScheduleItemPlaces")) {
                    out.add(place.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject point(double[] latLng) {
        JsonObject point = new JsonObject();
        point.addProperty("latitude", latLng[0]);
        point.addProperty("longitude", latLng[1]);
        return point;
    }

    /** "a,b" as {lat, lng}; the smaller number is the latitude (places here are in China). */
    static double[] latLng(String text) {
        try {
            String[] parts = text.split(",");
            double a = Double.parseDouble(parts[0].trim());
            double b = Double.parseDouble(parts[1].trim());
            return a <= b ? new double[] {a, b} : new double[] {b, a};
        } catch (RuntimeException e) {
            return null;
        }
    }

    static double kilometres(double[] from, double[] to) {
        double dLat = Math.toRadians(to[0] - from[0]);
        double dLng = Math.toRadians(to[1] - from[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(from[0]))
                * Math.cos(Math.toRadians(to[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    /** Baidu's route matrix: one element per destination ("lat,lng|lat,lng"), from one origin. */
    private static Object routeMatrix(ServerRequest request) {
        double[] origin = latLng(request.param("origins", ""));
        List<JsonContainer> elements = new ArrayList<JsonContainer>();
        for (String destination : request.param("destinations", "").split("\\|")) {
            double[] to = latLng(destination);
            if (origin == null || to == null) {
                return new JsonContainer().add("status", 2).add("message", "Parameter Invalid");
            }
            double km = kilometres(origin, to) * ROAD_FACTOR;
            long minutes = Math.round(km);
            elements.add(new JsonContainer()
                    .add("distance", new JsonContainer().add("text", String.format("%.1f公里", km))
                            .add("value", Math.round(km * 1000)))
                    .add("duration", new JsonContainer().add("text", minutes >= 60
                                    ? minutes / 60 + "小时" + minutes % 60 + "分钟" : minutes + "分钟")
                            .add("value", minutes * 60)));
        }
        return new JsonContainer().add("status", 0).add("message", "ok")
                .add("result", new JsonContainer().add("elements", elements));
    }

    /** Baidu's reverse geocoder: location "lat,lng" -> the nearest itinerary place or city. */
    private static Object geocoder(ServerRequest request) {
        double[] at = latLng(request.param("location", ""));
        if (at == null) {
            return new JsonContainer().add("status", 2).add("message", "Parameter Invalid");
        }
        return new JsonContainer().add("status", 0).add("result", nearest(at).add("location",
                new JsonContainer().add("lat", at[0]).add("lng", at[1])));
    }

    /** The address of the itinerary place or city nearest to a point. */
    static JsonContainer nearest(double[] at) {
        JsonContainer best = null;
        double bestKm = Double.MAX_VALUE;
        for (JsonObject itinerary : data().table("Itineraries")) {
            for (JsonObject place : places(itinerary)) {
                double[] point = latLng(str(place, "PlacePoint"));
                if (point != null && kilometres(at, point) < bestKm) {
                    bestKm = kilometres(at, point);
                    // a place made in the app may lack Province and District: those parts stay empty
                    best = address(text(place, "Province"), str(place, "City"), text(place, "District"),
                            text(place, "Address"));
                }
            }
        }
        for (JsonObject province : data().table("Provinces")) {
            for (JsonElement element : array(province, "Cities")) {
                JsonObject city = element.getAsJsonObject();
                JsonObject location = city.getAsJsonObject("Location");
                double[] point = {location.get("Latitude").getAsDouble(), location.get("Longitude").getAsDouble()};
                if (kilometres(at, point) < bestKm) {
                    bestKm = kilometres(at, point);
                    best = address(str(province, "Province"), str(city, "City"), "", "");
                }
            }
        }
        return best;
    }

    private static String text(JsonObject row, String key) {
        return str(row, key) == null ? "" : str(row, key);
    }

    private static JsonContainer address(String province, String city, String district, String street) {
        String formatted = province + (province.equals(city) ? "" : city) + (street.startsWith(district) ? "" : district)
                + street;
        String[] full = fullNames(province, city);
        return new JsonContainer().add("formatted_address", formatted).add("addressComponent",
                new JsonContainer().add("province", full[0]).add("city", full[1]).add("district", district)
                        .add("street", street));
    }

    /**
     * Province and city as Baidu's addressComponent names them ("四川省", "成都市"; "北京市" twice),
     * taken from the full Address of the stored city, else made so.
     */
    private static String[] fullNames(String province, String city) {
        String fullProvince = province.isEmpty() ? "" : province + (province.equals(city) ? "市" : "省");
        for (JsonObject row : data().table("Provinces")) {
            for (JsonElement element : array(row, "Cities")) {
                String address = str(element.getAsJsonObject(), "Address");
                if (province.equals(str(row, "Province")) && city.equals(str(element.getAsJsonObject(), "City"))
                        && address != null) {
                    fullProvince = address.startsWith(province + "省") ? province + "省" : province + "市";
                    return new String[] {fullProvince, address.startsWith(fullProvince)
                            && address.length() > fullProvince.length() ? address.substring(fullProvince.length()) : address};
                }
            }
        }
        return new String[] {fullProvince, city + "市"};
    }

    /** Baidu's weather: location is a city name or "lng,lat"; answered from Weathers. */
    private static Object weather(ServerRequest request) {
        String location = request.param("location", "");
        JsonObject found = null;
        double[] at = latLng(location);
        double bestKm = Double.MAX_VALUE;
        for (JsonObject row : data().table("Weathers")) {
            if (at == null ? location.startsWith(str(row, "City")) || str(row, "City").startsWith(location)
                    : kilometres(at, latLng(str(row, "Location"))) < bestKm) {
                found = row;
                bestKm = at == null ? 0 : kilometres(at, latLng(str(row, "Location")));
            }
        }
        if (found == null || location.isEmpty()) {
            return new JsonContainer().add("error", -3).add("status", "No result available");
        }
        JsonArray days = array(found, "weather_data");
        // the time of the answer, in the form the app's weather store parses
        String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        return new JsonContainer().add("error", 0).add("status", "success").add("date", date)
                .add("results", java.util.Collections.singletonList(new JsonContainer()
                        .add("currentCity", str(found, "City")).add("weather_data", days)));
    }
}
