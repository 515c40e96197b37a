/*
 * Stand-in for the app's own backend, which can't be had here: hotels, restaurants and attractions,
 * their comments and live posts.
 */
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
 * comments (each row's Comments) and an attraction's live posts (its Weibos).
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
}
