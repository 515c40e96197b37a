/*
 * Stand-in for the outside image hosts, which can't be had here: the cover host of CoverUrlUtil, the
 * user icon host of UserIconUrlHelper and the host that seed.json names its pictures on. The JVM
 * sends requests for other hosts to this server through its proxy setting (http.proxyHost and
 * http.proxyPort in surefire's argLine), and ServerRequest routes them as host/path.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Locale;

/**
 * Stand-in image hosts, answering from what the server holds:
 * img2.example/&lt;id&gt;.jpg (also -small, -mobile): the itinerary's uploaded cover (Covers), else the
 * seed's picture of the itinerary, product or topic with that id;
 * avatar-images.example/&lt;MD5 of the lower-case account&gt;.gif: the picture of that account (UserIco);
 * images.example/&lt;path&gt;: the file of that path under images/ beside seed.json.
 * Anything else is 404.
 */
final class ImageRoutes {
    private static final String SEED_HOST = "http://images.example/";
    private static final String IMAGES = "com/talvator/elephant/itinerary/server/images/";
    /** Table, id field and picture field of the items that have a cover. */
    private static final String[][] COVERED = {{"Itineraries", "SeqId", "ItineraryCover"},
            {"TourismProducts", "Id", "Coverimg"}, {"TourismSpecials", "TourismSpecialId", "Cover"}};

    private ImageRoutes() {
    }

    static void register() {
        TalvatorServer.route("img2.example/", false, ImageRoutes::cover);
        TalvatorServer.route("avatar-images.example/", false, ImageRoutes::icon);
        TalvatorServer.route("images.example/", false, request -> seedPicture(request, "http://" + request.path));
    }

    private static Object cover(ServerRequest request) throws IOException {
        String id = name(request).replaceAll("(-small|-mobile)?\\.jpg$", "");
        JsonObject uploaded = TalvatorServer.data().find("Covers", "SeqId", id);
        if (uploaded != null) {
            return picture(request, Base64.getDecoder().decode(str(uploaded, "Content")));
        }
        for (String[] kind : COVERED) {
            JsonObject item = TalvatorServer.data().find(kind[0], kind[1], id);
            if (item != null) {
                return seedPicture(request, str(item, kind[2]));
            }
        }
        return null;
    }

    private static Object icon(ServerRequest request) throws Exception {
        String hash = name(request).replaceAll("\\.gif$", "");
        for (JsonObject account : TalvatorServer.data().table("Accounts")) {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    str(account, "Account").toLowerCase(Locale.ROOT).getBytes(StandardCharsets.UTF_8));
            if (String.format("%032x", new BigInteger(1, digest)).equalsIgnoreCase(hash)) {
                return seedPicture(request, str(account, "UserIco"));
            }
        }
        return null;
    }

    /** The file that a seed address names, or null (404) for any other address or a missing file. */
    private static Object seedPicture(ServerRequest request, String url) throws IOException {
        if (url == null || !url.startsWith(SEED_HOST)) {
            return null;
        }
        try (InputStream in = ServerData.open(IMAGES + url.substring(SEED_HOST.length()))) {
            return in == null ? null : picture(request, in.readAllBytes());
        }
    }

    private static byte[] picture(ServerRequest request, byte[] bytes) throws IOException {
        request.contentType = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        return bytes;
    }

    /** The file name of the request's path. */
    private static String name(ServerRequest request) {
        return request.path.substring(request.path.lastIndexOf('/') + 1);
    }
}
