/*
 * Stand-in for the app's own backend, which can't be had here: the main screen's tour topics and
 * products, itinerary search, hot cities and provinces.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.array;
import static com.talvator.elephant.itinerary.server.ServerData.num;
import static com.talvator.elephant.itinerary.server.ServerData.pick;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in backend: what the start path and the main screen's first three tabs ask for -- tour
 * topics (TourismSpecials) and products (TourismProducts), itineraries by city and filter, hot
 * cities, provinces with their cities, and the topic labels of the filter screen.
 */
final class HomeRoutes {
    static final String[] PRODUCT = {"Id", "Title", "Price", "Tags", "Availabletime", "Coverimg", "Poi", "Bought",
            "Available", "Days"};

    private HomeRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Tourism/GetTourismSpecialBriefsV1_27", false, HomeRoutes::specials);
        TalvatorServer.route("api/Tourism/GetTourismSpecialDetails", false, request -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject product : products(request.param("id"))) {
                out.add(pick(product, PRODUCT));
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/Tourism/SearchTourism", false, request -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            List<JsonObject> all = search(request, data().table("TourismProducts"), "Price", byNumber("Bought"),
                    "Title", "Poi", "Tags", "City");
            for (JsonObject product : PagedList.page(all, request.intParam("PageIndex", 1),
                    request.intParam("PageSize", 0))) {
                out.add(pick(product, PRODUCT));
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/Tourism/GetTourismHotCity", false,
                request -> GenericsResultModel.ok(hotCities(data().table("TourismProducts"))));
        TalvatorServer.route("api/Itinerary/SearchItinerary", false, HomeRoutes::itineraries);
        TalvatorServer.route("api/Itinerary/GetItineraryHotCity", false,
                request -> GenericsResultModel.ok(hotCities(data().table("Itineraries"))));
        TalvatorServer.route("api/Itinerary/GetTopics", false, request -> {
            Set<String> topics = new LinkedHashSet<String>();
            for (String table : new String[] {"Itineraries", "TourismProducts"}) {
                for (JsonObject row : data().table(table)) {
                    topics.addAll(tags(row));
                }
            }
            return GenericsResultModel.ok(topics);
        });
        TalvatorServer.route("api/Attraction/GetProvinceInfo", false,
                request -> GenericsResultModel.ok(data().table("Provinces")));
    }

    static ServerData data() {
        return TalvatorServer.data();
    }

    /** Topics of a city ("" for all), newest first, with their product count and lowest price. */
    private static Object specials(ServerRequest request) {
        String city = city(request.param("City"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject special : data().table("TourismSpecials")) {
            if (city.isEmpty() || city.equals(city(str(special, "City")))) {
                JsonObject row = pick(special, "TourismSpecialId", "ItemName", "Cover", "FeatureScenic", "IsSpecial",
                        "Remark", "CreateTime");
                List<JsonObject> products = products(str(special, "TourismSpecialId"));
                row.addProperty("ItineraryCount", products.size());
                double min = 0;
                for (JsonObject product : products) {
                    min = min == 0 ? num(product, "Price") : Math.min(min, num(product, "Price"));
                }
                row.addProperty("MinPrice", min);
                rows.add(row);
            }
        }
        rows.sort(byText("CreateTime"));
        return GenericsResultModel.ok(PagedList.page(rows, request.intParam("PageIndex", 1),
                request.intParam("PageSize", 0)));
    }

    private static List<JsonObject> products(String specialId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject product : data().table("TourismProducts")) {
            if (specialId != null && specialId.equals(str(product, "TourismSpecialId"))) {
                out.add(product);
            }
        }
        return out;
    }

    /** SearchItinerary: {Results: [ItinerarySearchResultViewModel], Total}. */
    private static Object itineraries(ServerRequest request) {
        List<JsonObject> all = search(request, data().table("Itineraries"), "TotalCost",
                byText("CreateDateString"), "ScheduleName", "OriginPlace", "DestPlace", "Tags");
        List<JsonContainer> results = new ArrayList<JsonContainer>();
        for (JsonObject row : PagedList.page(all, request.intParam("PageIndex", 1), request.intParam("PageSize", 0))) {
            JsonObject creator = data().find("Accounts", "Account", str(row, "Creator"));
            results.add(new JsonContainer()
                    .add("ItineraryId", str(row, "SeqId"))
                    .add("Title", str(row, "ScheduleName"))
                    .add("NickName", str(creator, "NickName"))
                    .add("UserIco", str(creator, "UserIco"))
                    .add("Pv", (int) num(row, "Pv"))
                    .add("CreateTime", str(row, "CreateDateString"))
                    .add("OrginPlace", str(row, "OriginPlace"))
                    .add("DestPlace", str(row, "DestPlace"))
                    .add("CoverMobile", str(row, "ItineraryCover")));
        }
        return GenericsResultModel.ok(new JsonContainer().add("Results", results).add("Total", all.size()));
    }

    /**
     * The rows that match the SearchParamsModel filters that are set (HotCity, Key, Tag, Season,
     * BeginDay/EndDay, MinPrice/MaxPrice; an upper bound of -1 or 0 is open), in the given order.
     */
    static List<JsonObject> search(ServerRequest request, List<JsonObject> rows, String priceKey,
            Comparator<JsonObject> order, String... textKeys) {
        String city = city(request.param("HotCity"));
        String key = request.param("Key", "").trim();
        String tag = request.param("Tag", "").trim();
        int season = season(request.param("Season", ""));
        int beginDay = request.intParam("BeginDay", 0);
        int endDay = request.intParam("EndDay", 0);
        int minPrice = request.intParam("MinPrice", 0);
        int maxPrice = request.intParam("MaxPrice", 0);
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject row : rows) {
            double days = num(row, "Days");
            double price = num(row, priceKey);
            if ((city.isEmpty() || cities(row).contains(city))
                    && (key.isEmpty() || text(row, textKeys).contains(key))
                    && (tag.isEmpty() || tags(row).contains(tag))
                    && (season == 0 || array(row, "Seaons").contains(new JsonPrimitive(season)))
                    && days >= beginDay && (endDay <= 0 || days <= endDay)
                    && price >= minPrice && (maxPrice <= 0 || price <= maxPrice)) {
                out.add(row);
            }
        }
        out.sort(order);
        return out;
    }

    /** Highest text first (dates as yyyy-MM-dd HH:mm:ss: newest first). */
    static Comparator<JsonObject> byText(String key) {
        return Comparator.comparing((JsonObject row) -> String.valueOf(str(row, key))).reversed();
    }

    static Comparator<JsonObject> byNumber(String key) {
        return Comparator.comparingDouble((JsonObject row) -> num(row, key)).reversed();
    }

    /** Cities of a row: its City, its DestPlace and the City of every place of its days. */
    static Set<String> cities(JsonObject row) {
        Set<String> out = new LinkedHashSet<String>();
        for (String key : new String[] {"City", "DestPlace"}) {
            if (str(row, key) != null) {
                out.add(city(str(row, key)));
            }
        }
        for (JsonElement day : array(row, "ScheduleItems")) {
            for (JsonElement place : array(day.getAsJsonObject(), "ScheduleItemPlaces")) {
                if (str(place.getAsJsonObject(), "City") != null) {
                    out.add(city(str(place.getAsJsonObject(), "City")));
                }
            }
        }
        return out;
    }

    /** Cities ranked by how many rows they appear in. */
    private static List<String> hotCities(List<JsonObject> rows) {
        Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
        for (JsonObject row : rows) {
            for (String city : cities(row)) {
                counts.merge(city, 1, Integer::sum);
            }
        }
        List<String> out = new ArrayList<String>(counts.keySet());
        out.sort(Comparator.comparing((String city) -> counts.get(city)).reversed());
        return out;
    }

    /** Tags given as a JSON list or as one comma-separated text. */
    static List<String> tags(JsonObject row) {
        List<String> out = new ArrayList<String>();
        JsonElement value = row.get("Tags");
        if (value != null && value.isJsonArray()) {
            for (JsonElement tag : value.getAsJsonArray()) {
                out.add(tag.getAsString());
            }
        } else if (value != null && value.isJsonPrimitive()) {
            for (String tag : value.getAsString().split("[,，\\s]+")) {
                if (!tag.isEmpty()) {
                    out.add(tag);
                }
            }
        }
        return out;
    }

    private static String text(JsonObject row, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(row.has(key) ? row.get(key).toString() : "").append(' ');
        }
        return out.toString();
    }

    /** A city name as compared: "不限" is none, and a trailing 市 is dropped. */
    static String city(String name) {
        name = name == null ? "" : name.trim();
        return "不限".equals(name) ? "" : name.replaceAll("市$", "");
    }

    /** 春/夏/秋/冬 (with or without 季) as 1..4, a number as itself, anything else 0. */
    private static int season(String season) {
        String name = season.trim().replace("季", "");
        int index = name.length() == 1 ? "春夏秋冬".indexOf(name) : -1;
        return index >= 0 ? index + 1 : Math.max(0, intOf(name));
    }

    private static int intOf(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
