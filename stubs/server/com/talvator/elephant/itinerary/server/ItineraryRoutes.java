/*
 * Stand-in for the app's own backend, which can't be had here: one itinerary read and written
 * (details, page views, comments, copies, planning, edits).
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.array;
import static com.talvator.elephant.itinerary.server.ServerData.num;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in backend: one itinerary read and written -- its details for the active trip (GetDetails),
 * page views, comments, copying, the destination picker of a new itinerary (hot
 * destinations, suggestions, leg distances, planned and adjusted orders) and the editor's submit
 * of details and driving track.
 */
final class ItineraryRoutes {

    private ItineraryRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Itinerary/GetDetails", true, request -> details(request.param("itineraryId")));
        TalvatorServer.route("api/ItineraryProfile/TickItineraryPv", false, request -> {
            JsonObject row = itinerary(request.param("itineraryId"));
            if (row == null) {
                return GenericsResultModel.ok(false);
            }
            row.addProperty("Pv", (int) num(row, "Pv") + 1);
            return GenericsResultModel.ok(true);
        });
        TalvatorServer.route("api/ItineraryComment/GetItineraryComments", false, ItineraryRoutes::comments);
        TalvatorServer.route("api/ItineraryComment/SubmitItineraryComment", true, ItineraryRoutes::submitComment);
        TalvatorServer.route("api/ItineraryManagement/CopyItinerary", true, ItineraryRoutes::copy);
        TalvatorServer.route("api/Destination/HotDestinations", false, request -> {
            List<JsonObject> rows = new ArrayList<JsonObject>(data().table("Destinations"));
            double[] from = point(request.param("location"));
            if (from != null) {
                rows.sort((a, b) -> Double.compare(distance(from, point(str(a, "Location"))),
                        distance(from, point(str(b, "Location")))));
            }
            return GenericsResultModel.ok(suggestions(rows));
        });
        TalvatorServer.route("api/Common/SearchSuggestion", false, request -> {
            String key = request.param("keywords", "").trim();
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject row : data().table("Destinations")) {
                if (!key.isEmpty() && (str(row, "Name") + str(row, "City") + str(row, "Address")).contains(key)) {
                    rows.add(row);
                }
            }
            return GenericsResultModel.ok(suggestions(rows));
        });
        TalvatorServer.route("api/Destination/GainDistance", false, request -> {
            List<JsonContainer> legs = new ArrayList<JsonContainer>();
            JsonArray points = JsonParser.parseString(request.param("points", "[]")).getAsJsonArray();
            for (int i = 0; i + 1 < points.size(); i++) {
                String from = points.get(i).getAsString();
                String to = points.get(i + 1).getAsString();
                int meters = (int) distance(point(from), point(to));
                legs.add(new JsonContainer().add("Departure", from).add("Destination", to)
                        .add("Distance", meters).add("Duration", meters / 20));
            }
            return GenericsResultModel.ok(legs);
        });
        TalvatorServer.route("api/ItineraryManagement/SmartAdjustTrip", true,
                request -> GenericsResultModel.ok(ordered(request)));
        TalvatorServer.route("api/ItineraryManagement/SmartPlanningTrip", true, ItineraryRoutes::plan);
        TalvatorServer.route("api/ItineraryManagement/EditItineraryDetail", true, ItineraryRoutes::editDetail);
        TalvatorServer.route("api/ItineraryManagement/EditItineraryTrack", true, request -> {
            JsonObject row = itinerary(request.param("SeqId"));
            if (row == null || !mine(row, request)) {
                return GenericsResultModel.ok(false);
            }
            row.add("Track", track(row, JsonParser.parseString(request.param("Points", "[]")).getAsJsonArray()));
            return GenericsResultModel.ok(true);
        });
    }

    private static ServerData data() {
        return TalvatorServer.data();
    }

    private static JsonObject itinerary(String seqId) {
        return data().find("Itineraries", "SeqId", seqId);
    }

    private static boolean mine(JsonObject row, ServerRequest request) {
        return str(request.account, "Account").equalsIgnoreCase(str(row, "Creator"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The itinerary as ItineraryViewModel (as GetOtherDetails gives it), or the status ERROR. */
    private static Object details(String seqId) {
        JsonObject row = itinerary(seqId);
        return row == null ? GenericsResultModel.fail("ERROR") : GenericsResultModel.ok(MyItineraryRoutes.details(row));
    }

    /**
     * A page of an itinerary's comments, newest first. LoadingOrRefresh true: the PageSize comments
     * older than CreateTime (the newest when it is absent); false: all comments newer than it.
     */
    private static Object comments(ServerRequest request) {
        String id = request.param("ItineraryId");
        String time = request.param("CreateTime", "");
        boolean older = !"false".equalsIgnoreCase(request.param("LoadingOrRefresh", "true"));
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : data().table("ItineraryComments")) {
            String date = str(row, "CommentDate");
            if (id != null && id.equals(str(row, "ItineraryId"))
                    && (time.isEmpty() || (older ? date.compareTo(time) < 0 : date.compareTo(time) > 0))) {
                rows.add(row);
            }
        }
        rows.sort(HomeRoutes.byText("CommentDate"));
        int size = request.intParam("PageSize", 0);
        return GenericsResultModel.ok(older && size > 0 && rows.size() > size ? rows.subList(0, size) : rows);
    }

    private static Object submitComment(ServerRequest request) {
        String id = request.param("ItineraryId");
        String text = request.param("Comment", "").trim();
        if (itinerary(id) == null || text.isEmpty()) {
            return GenericsResultModel.ok(false);
        }
        JsonObject row = new JsonObject();
        row.addProperty("Id", Integer.parseInt(data().nextId("ItineraryComments", "Id")));
        row.addProperty("ItineraryId", id);
        row.addProperty("UserName", str(request.account, "Account"));
        row.addProperty("NickName", str(request.account, "NickName"));
        row.addProperty("UserIco", str(request.account, "UserIco"));
        row.addProperty("Comment", text);
        row.addProperty("Rating", num(JsonParser.parseString("{\"r\":" + request.param("Rating", "0") + "}")
                .getAsJsonObject(), "r"));
        row.add("RatingDetail", JsonParser.parseString(request.param("RatingDetails", "{}")));
        row.addProperty("CommentDate", now());
        data().table("ItineraryComments").add(row);
        return GenericsResultModel.ok(true);
    }

    /** A copy of someone's itinerary (authorId its creator) becomes a new one of the caller's. */
    private static Object copy(ServerRequest request) {
        JsonObject row = itinerary(request.param("seqId"));
        if (row == null || !str(row, "Creator").equalsIgnoreCase(request.param("authorId", ""))) {
            return GenericsResultModel.ok(false);
        }
        JsonObject copy = row.deepCopy();
        String account = str(request.account, "Account");
        copy.addProperty("SeqId", data().nextId("Itineraries", "SeqId"));
        copy.addProperty("Creator", account);
        copy.addProperty("AccountId", account);
        copy.addProperty("Pv", 0);
        copy.addProperty("CreateDateString", now());
        copy.addProperty("LastModifyTime", now());
        data().table("Itineraries").add(copy);
        return GenericsResultModel.ok(true);
    }

    private static List<JsonContainer> suggestions(List<JsonObject> rows) {
        List<JsonContainer> out = new ArrayList<JsonContainer>();
        for (JsonObject row : rows) {
            out.add(new JsonContainer().add("Name", str(row, "Name")).add("City", str(row, "City"))
                    .add("Location", str(row, "Location")).add("Address", str(row, "Address"))
                    .add("SeqId", str(row, "SeqId")).add("Duration", (int) num(row, "Duration"))
                    .add("MinDuration", (int) num(row, "MinDuration"))
                    .add("MaxDuration", (int) num(row, "MaxDuration")).add("PlaceSuggestionCategory", 4));
        }
        return out;
    }

    /**
     * The destinations of a PlanningTripViewModel in driving order: from the origin always on to the
     * nearest one left; each with its Distance (m) from the one before.
     */
    private static List<JsonObject> ordered(ServerRequest request) {
        List<JsonObject> left = new ArrayList<JsonObject>();
        for (JsonElement item : JsonParser.parseString(request.param("PlanningTripDestinations", "[]"))
                .getAsJsonArray()) {
            left.add(item.getAsJsonObject());
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        double[] at = point(request.param("OrginLocation"));
        while (!left.isEmpty()) {
            JsonObject next = left.get(0);
            for (JsonObject item : left) {
                if (distance(at, point(str(item, "DestinationLocation")))
                        < distance(at, point(str(next, "DestinationLocation")))) {
                    next = item;
                }
            }
            left.remove(next);
            next.addProperty("Distance", (int) distance(at, point(str(next, "DestinationLocation"))));
            at = point(str(next, "DestinationLocation"));
            out.add(next);
        }
        return out;
    }

    /** A planned itinerary: day 1 the origin, then each destination in driving order for its days. */
    private static Object plan(ServerRequest request) {
        JsonArray days = new JsonArray();
        days.add(day(place(request.param("OrginPlace"), request.param("OrginLocation"), "")));
        for (JsonObject item : ordered(request)) {
            days.add(day(place(str(item, "DestinationName"), str(item, "DestinationLocation"), str(item, "Address"))));
            for (int i = 1; i < num(item, "Duration"); i++) {
                days.add(day(null));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("SeqId", data().nextId("Itineraries", "SeqId"));
        out.addProperty("ScheduleName", request.param("ItemName"));
        out.addProperty("OriginPlace", request.param("OrginPlace"));
        out.addProperty("StartDateString", request.param("CreateTime"));
        out.addProperty("Creator", str(request.account, "Account"));
        out.addProperty("Days", days.size());
        out.add("ScheduleItems", days);
        return GenericsResultModel.ok(out);
    }

    private static JsonObject day(JsonObject place) {
        JsonObject day = new JsonObject();
        JsonArray places = new JsonArray();
        if (place != null) {
            places.add(place);
        }
        day.add("ScheduleItemPlaces", places);
        return day;
    }

    private static JsonObject place(String name, String point, String address) {
        JsonObject place = new JsonObject();
        place.addProperty("PlaceName", name);
        place.addProperty("City", name);
        place.addProperty("PlacePoint", point);
        place.addProperty("Address", address);
        place.addProperty("PlaceParentCategory", 3);
        place.addProperty("IsCustom", true);
        return place;
    }

    /** Creates (IsCreate) or replaces one of the caller's itineraries from Details. */
    private static Object editDetail(ServerRequest request) {
        JsonObject details = JsonParser.parseString(request.param("Details", "{}")).getAsJsonObject();
        String seqId = request.param("SeqId");
        JsonObject row = itinerary(seqId);
        boolean create = "true".equalsIgnoreCase(request.param("IsCreate"));
        if (row != null && !mine(row, request)) {
            return GenericsResultModel.fail("forbidden");
        }
        if (seqId == null || (row == null) != create) {
            return GenericsResultModel.ok(false);
        }
        String account = str(request.account, "Account");
        details.addProperty("SeqId", seqId);
        details.addProperty("Creator", account);
        details.addProperty("AccountId", account);
        details.addProperty("IsCreate", false);
        JsonArray items = array(details, "ScheduleItems");
        details.addProperty("Days", items.size());
        details.addProperty("DestPlace", lastPlace(items));
        details.addProperty("CreateDateString", row == null ? now() : str(row, "CreateDateString"));
        details.addProperty("LastModifyTime", now());
        if (row != null) {
            data().table("Itineraries").remove(row);
        }
        data().table("Itineraries").add(details);
        return GenericsResultModel.ok(true);
    }

    private static String lastPlace(JsonArray items) {
        String name = null;
        for (JsonElement item : items) {
            for (JsonElement place : array(item.getAsJsonObject(), "ScheduleItemPlaces")) {
                name = str(place.getAsJsonObject(), "PlaceName");
            }
        }
        return name;
    }

    /**
     * The uploaded legs (Line: index, latLngs) as the stored track, day (1..n) -> [{latitude,
     * longitude}]: leg i leads to the (i+1)-th place that has a point, and belongs to that place's day.
     */
    private static JsonObject track(JsonObject row, JsonArray lines) {
        List<Integer> dayOfPlace = new ArrayList<Integer>();
        JsonArray items = array(row, "ScheduleItems");
        for (int day = 0; day < items.size(); day++) {
            for (JsonElement place : array(items.get(day).getAsJsonObject(), "ScheduleItemPlaces")) {
                if (point(str(place.getAsJsonObject(), "PlacePoint")) != null) {
                    dayOfPlace.add(day + 1);
                }
            }
        }
        JsonObject track = new JsonObject();
        for (JsonElement line : lines) {
            int index = line.getAsJsonObject().get("index").getAsInt();
            String day = String.valueOf(dayOfPlace.get(Math.min(index + 1, dayOfPlace.size() - 1)));
            if (!track.has(day)) {
                track.add(day, new JsonArray());
            }
            track.getAsJsonArray(day).addAll(array(line.getAsJsonObject(), "latLngs"));
        }
        return track;
    }

    /** "lat,lng" as {lat, lng}, or null. */
    static double[] point(String text) {
        try {
            String[] parts = text.split(",");
            return new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Great-circle distance in metres (0 when a point is missing). */
    static double distance(double[] a, double[] b) {
        if (a == null || b == null) {
            return 0;
        }
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
