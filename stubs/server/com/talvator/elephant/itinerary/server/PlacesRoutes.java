package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.array;
import static com.talvator.elephant.itinerary.server.ServerData.num;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in backend: hotels, restaurants (Delicacies) and attractions -- their details, their
 * comments (each row's Comments) and an attraction's live posts (its Weibos) -- and the
 * destinations of a new itinerary (Destinations): hot ones nearest a point, and suggestions by
 * keyword.
 */
final class PlacesRoutes {

    private PlacesRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Hotel/GetHotelDetails", false,
                request -> detail(TalvatorServer.data().find("Hotels", "HotelId", request.param("id"))));
        TalvatorServer.route("api/Hotel/GetHotelComments", false, request -> GenericsResultModel.ok(PagedList.page(
                comments("Hotels", "HotelId", request), request.intParam("pageIndex", 1), request.intParam("pageSize", 0))));
        TalvatorServer.route("api/Delicacy/GetDelicacyDetails", false,
                request -> detail(TalvatorServer.data().find("Delicacies", "BusinessId", request.param("id"))));
        TalvatorServer.route("api/Delicacy/GetDelicacyComments", false,
                request -> GenericsResultModel.ok(comments("Delicacies", "BusinessId", request)));
        TalvatorServer.route("api/Attraction/GetAttractionDetails", false,
                request -> detail(TalvatorServer.data().find("Attractions", "PlaceId", request.param("id"))));
        TalvatorServer.route("api/Attraction/AttarctionComments", false, request -> GenericsResultModel.ok(PagedList.of(
                comments("Attractions", "PlaceId", request), request.intParam("pageIndex", 1), request.intParam("pageSize", 0))));
        TalvatorServer.route("api/Attraction/GetAttractionWeiDetails", false, PlacesRoutes::posts);
        TalvatorServer.route("api/Destination/HotDestinations", false, request -> {
            String[] at = request.param("location", "0,0").split(",");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            List<JsonObject> rows = new ArrayList<JsonObject>(TalvatorServer.data().table("Destinations"));
            rows.sort(Comparator.comparingDouble(row -> squared(row, lat, lng)));
            return GenericsResultModel.ok(rows);
        });
        TalvatorServer.route("api/Common/SearchSuggestion", false, request -> {
            String key = request.param("keywords", "").trim();
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject row : TalvatorServer.data().table("Destinations")) {
                if (!key.isEmpty() && (str(row, "Name") + str(row, "City") + str(row, "Address")).contains(key)) {
                    rows.add(row);
                }
            }
            return GenericsResultModel.ok(rows);
        });
    }

    /** The place without its comments and posts, or "notfound". */
    private static Object detail(JsonObject place) {
        if (place == null) {
            return GenericsResultModel.fail("notfound");
        }
        JsonObject out = place.deepCopy();
        out.remove("Comments");
        out.remove("Weibos");
        return GenericsResultModel.ok(out);
    }

    private static List<JsonObject> comments(String table, String key, ServerRequest request) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement comment : array(TalvatorServer.data().find(table, key, request.param("id")), "Comments")) {
            out.add(comment.getAsJsonObject());
        }
        return out;
    }

    /**
     * PageSize posts of the attraction, newest (highest Id) first: LoadOrRefresh 1 gives those
     * newer than WeiboId, 0 those older than it; a WeiboId of 0 starts from the newest.
     */
    private static Object posts(ServerRequest request) {
        JsonObject attraction = TalvatorServer.data().find("Attractions", "PlaceId", request.param("AttractionId"));
        long from = Long.parseLong(request.param("WeiboId", "0"));
        boolean newer = "1".equals(request.param("LoadOrRefresh"));
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement post : array(attraction == null ? new JsonObject() : attraction, "Weibos")) {
            long id = (long) num(post.getAsJsonObject(), "Id");
            if (from == 0 || (newer ? id > from : id < from)) {
                all.add(post.getAsJsonObject());
            }
        }
        all.sort(Comparator.comparingDouble(post -> -num(post, "Id")));
        List<JsonObject> page = PagedList.page(all, 1, request.intParam("PageSize", 10));
        return GenericsResultModel.ok(new JsonContainer().add("WeiboDetailsViewModels", page).add("Count", page.size())
                .add("AttractionCount", all.size()));
    }

    private static double squared(JsonObject row, double lat, double lng) {
        String[] at = str(row, "Location").split(",");
        double dLat = Double.parseDouble(at[0]) - lat;
        double dLng = Double.parseDouble(at[1]) - lng;
        return dLat * dLat + dLng * dLng;
    }
}
