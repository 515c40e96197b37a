/*
 * Stand-in for the app's own backend, which can't be had here: road events along an itinerary,
 * listed and reported.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.array;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in backend: road events (RoadEvents) along an itinerary -- the list of those changed after
 * a time, with each event's day (the day of the itinerary place nearest to it), and reporting one.
 */
final class RoadRoutes {
    private static final String[] EVENT = {"Id", "Address", "EndTimeString", "EventDescription", "EventType",
            "ImageCount", "ImageList", "Notes", "UserIco", "StartTimeString", "Location", "RoadEventCover", "NickName",
            "LastModifyTimeString", "CreateTimeString"};

    private RoadRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/RoadEvent/LoadRoadEventList", false, RoadRoutes::list);
        TalvatorServer.route("api/RoadEvent/AddOrModifyRoadEvent", true, RoadRoutes::save);
    }

    static ServerData data() {
        return TalvatorServer.data();
    }

    /** RoadCondionDayModel: DayRoadEventIdList (day -> ids), RoadEventList (newest first). */
    private static Object list(ServerRequest request) {
        String itineraryId = request.param("ItineraryId");
        String after = request.param("strTimetamp", "");
        JsonObject itinerary = data().find("Itineraries", "SeqId", itineraryId);
        List<JsonObject> events = new ArrayList<JsonObject>();
        for (JsonObject event : data().table("RoadEvents")) {
            if (itineraryId != null && itineraryId.equals(str(event, "ItineraryId"))
                    && str(event, "LastModifyTimeString").compareTo(after) > 0) {
                events.add(ServerData.pick(event, EVENT));
            }
        }
        events.sort((a, b) -> str(b, "LastModifyTimeString").compareTo(str(a, "LastModifyTimeString")));
        Map<Integer, List<String>> days = new TreeMap<Integer, List<String>>();
        for (JsonObject event : events) {
            int day = itinerary == null ? 0 : nearestDay(itinerary, event.getAsJsonObject("Location"));
            if (day > 0) {
                days.computeIfAbsent(day, d -> new ArrayList<String>()).add(str(event, "Id"));
            }
        }
        return GenericsResultModel.ok(new JsonContainer().add("DayRoadEventIdList", days)
                .add("RoadEventList", events));
    }

    private static int nearestDay(JsonObject itinerary, JsonObject location) {
        double[] at = MapRoutes.latLng(str(location, "Latitude") + "," + str(location, "Longitude"));
        int best = 0;
        double bestKm = Double.MAX_VALUE;
        int day = 0;
        for (JsonElement item : array(itinerary, "ScheduleItems")) {
            day++;
            for (JsonElement place : array(item.getAsJsonObject(), "ScheduleItemPlaces")) {
                double[] point = MapRoutes.latLng(str(place.getAsJsonObject(), "PlacePoint"));
                if (at != null && point != null && MapRoutes.kilometres(at, point) < bestKm) {
                    bestKm = MapRoutes.kilometres(at, point);
                    best = day;
                }
            }
        }
        return best;
    }

    /** Adds an event (or changes the one with the given Id) reported by the logged-in user. */
    private static Object save(ServerRequest request) {
        if (request.param("ItineraryId") == null || request.param("Latitude") == null
                || request.param("Longitude") == null) {
            return GenericsResultModel.fail("Fail");
        }
        JsonObject event = data().find("RoadEvents", "Id", request.param("Id"));
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        boolean isNew = event == null;
        if (isNew) {
            event = new JsonObject();
            event.addProperty("Id", data().nextId("RoadEvents", "Id"));
            event.addProperty("CreateTimeString", now);
            event.addProperty("ImageCount", 0);
            event.add("ImageList", new com.google.gson.JsonArray());
        }
        event.addProperty("ItineraryId", request.param("ItineraryId"));
        event.addProperty("EventType", request.intParam("EventType", 1));
        event.addProperty("Address", request.param("Address", (String) MapRoutes.nearest(
                MapRoutes.latLng(request.param("Latitude") + "," + request.param("Longitude"))).get("formatted_address")));
        event.addProperty("Notes", request.param("Notes", ""));
        event.addProperty("StartTimeString", request.param("StartTimeString", now));
        event.addProperty("EndTimeString", request.param("EndTimeString", ""));
        String description = request.param("EventDescription");
        event.add("EventDescription", description == null ? new JsonObject() : JsonParser.parseString(description));
        JsonObject location = new JsonObject();
        location.addProperty("Latitude", request.param("Latitude"));
        location.addProperty("Longitude", request.param("Longitude"));
        event.add("Location", location);
        event.addProperty("NickName", str(request.account, "NickName"));
        event.addProperty("UserIco", str(request.account, "UserIco"));
        event.addProperty("LastModifyTimeString", now);
        if (isNew) {
            // Listed only once whole, so no reader sees it half made.
            data().table("RoadEvents").add(event);
        }
        return GenericsResultModel.ok(str(event, "Id"));
    }
}
