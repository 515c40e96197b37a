/*
 * Stand-in for the app's own backend, which can't be had here: the user's trip albums, their photo
 * records and activity photos.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the signed-in user's trip albums (Albums) and their photo records (Photos) --
 * listed newer than a timestamp, created or changed -- and activity photos (ActivityPhotos). The
 * image files themselves go through ImageUpload (CommunityPostRoutes).
 */
final class AlbumRoutes {
    private static final String[] ALBUM = {"Id", "Name", "Cover", "Description", "ItineraryId", "CreateTimeString",
            "LastModifyTimeString", "ImageCount"};

    private AlbumRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Photo/LoadAlbumList", true, request -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject album : TalvatorServer.data().table("Albums")) {
                if (mine(request, album) && newer(request, album)) {
                    JsonObject row = ServerData.pick(album, ALBUM);
                    row.addProperty("ImageCount", photos(str(album, "Id")).size());
                    out.add(row);
                }
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/Photo/LoadPhotoList", true, request -> {
            JsonObject album = TalvatorServer.data().find("Albums", "Id", request.param("albumid"));
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject photo : photos(mine(request, album) ? str(album, "Id") : null)) {
                if (newer(request, photo)) {
                    out.add(photo);
                }
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/Photo/AddOrModifyAlbum", true, request -> {
            JsonObject album = TalvatorServer.data().find("Albums", "Id", request.param("Id"));
            if (album == null || !mine(request, album)) {
                album = new JsonObject();
                album.addProperty("Id", Long.parseLong(TalvatorServer.data().nextId("Albums", "Id")));
                album.addProperty("Account", str(request.account, "Account"));
                album.addProperty("CreateTimeString", now());
                TalvatorServer.data().table("Albums").add(album);
            }
            for (String key : new String[] {"Name", "Cover", "Description", "ItineraryId"}) {
                album.addProperty(key, request.param(key));
            }
            album.addProperty("LastModifyTimeString", now());
            return GenericsResultModel.ok(album.get("Id").getAsLong());
        });
        TalvatorServer.route("api/Photo/AddOrModifyPhoto", true, request -> {
            JsonObject album = TalvatorServer.data().find("Albums", "Id", request.param("AlbumId"));
            if (album == null || !mine(request, album)) {
                return GenericsResultModel.fail("noalbum");
            }
            Map<String, Long> ids = new LinkedHashMap<String, Long>();
            for (JsonElement item : JsonParser.parseString(request.param("PhotoItemList", "[]")).getAsJsonArray()) {
                JsonObject photo = item.getAsJsonObject().deepCopy();
                JsonObject stored = TalvatorServer.data().find("Photos", "Guid", str(photo, "Guid"));
                photo.add("Id", stored == null ? new JsonPrimitive(Long.parseLong(TalvatorServer.data().nextId("Photos", "Id"))) : stored.get("Id"));
                photo.add("AlbumId", album.get("Id"));
                photo.add("CreateTimeString", stored == null ? new JsonPrimitive(now()) : stored.get("CreateTimeString"));
                photo.addProperty("LastModifyTimeString", now());
                // Listed only once whole, so no reader sees it half made.
                if (stored == null) {
                    TalvatorServer.data().table("Photos").add(photo);
                } else {
                    TalvatorServer.data().table("Photos").set(TalvatorServer.data().table("Photos").indexOf(stored), photo);
                }
                ids.put(str(photo, "Guid"), photo.get("Id").getAsLong());
            }
            album.addProperty("LastModifyTimeString", now());
            return GenericsResultModel.ok(ids);
        });
        TalvatorServer.route("api/Photo/AddActivityPhoto", true, request -> {
            JsonObject row = new JsonObject();
            for (String key : new String[] {"ActivityAlbumId", "ItineraryId", "ActivityId", "StartTime"}) {
                row.addProperty(key, request.param(key));
            }
            row.add("PhotoItemList", JsonParser.parseString(request.param("PhotoItemList", "[]")));
            row.addProperty("Account", str(request.account, "Account"));
            TalvatorServer.data().table("ActivityPhotos").add(row);
            return GenericsResultModel.ok(request.param("ActivityAlbumId"));
        });
    }

    private static boolean mine(ServerRequest request, JsonObject album) {
        return album != null && str(request.account, "Account").equals(str(album, "Account"));
    }

    /** With isnewest=true, only rows changed after strtimestamp ("yyyy-MM-dd HH:mm:ss"). */
    private static boolean newer(ServerRequest request, JsonObject row) {
        String since = request.param("strtimestamp", "");
        return !"true".equalsIgnoreCase(request.param("isnewest")) || since.isEmpty()
                || str(row, "LastModifyTimeString").compareTo(since) > 0;
    }

    private static List<JsonObject> photos(String albumId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject photo : TalvatorServer.data().table("Photos")) {
            if (albumId != null && albumId.equals(str(photo, "AlbumId"))) {
                out.add(photo);
            }
        }
        return out;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
