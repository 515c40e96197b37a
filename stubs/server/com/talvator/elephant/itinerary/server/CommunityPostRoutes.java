/*
 * Stand-in for the app's own backend, which can't be had here: one community post, its replies,
 * publishing a post and uploading its images.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.num;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: one community post and its replies -- the post (CommunityContent), its replies
 * by floor number in either order (CommuntityReplys), a new reply (SubmitContentReply), a new post
 * (PublishContent, its images as the ImageStr JSON list) and the image upload it rests on
 * (ImageUpload: each file is kept in the Uploads table and answered with its server URL, where
 * uploads/ serves it).
 */
final class CommunityPostRoutes {

    private CommunityPostRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Community/CommunityContent", false, request -> {
            for (JsonObject post : CommunityRoutes.posts(post -> str(post, "SeqId").equals(request.param("seqId")))) {
                return GenericsResultModel.ok(post);
            }
            return GenericsResultModel.fail("notfound");
        });
        TalvatorServer.route("api/Community/CommuntityReplys", false, request -> {
            List<JsonObject> replies = new ArrayList<JsonObject>();
            for (JsonObject reply : TalvatorServer.data().table("CommunityReplies")) {
                if (str(reply, "CommunityContentId").equals(request.param("contentId"))) {
                    replies.add(reply);
                }
            }
            // isOrder=true: oldest floor first; false: newest first.
            replies.sort(HomeRoutes.byNumber("Number"));
            if (Boolean.parseBoolean(request.param("isOrder", "true"))) {
                java.util.Collections.reverse(replies);
            }
            return GenericsResultModel.ok(PagedList.of(replies, request.intParam("PageIndex", 1),
                    request.intParam("PageSize", 0)));
        });
        TalvatorServer.route("api/Community/SubmitContentReply", true, request -> {
            String postId = request.param("CommunityContentId");
            if (TalvatorServer.data().find("CommunityContents", "SeqId", postId) == null
                    || request.param("Reply", "").trim().isEmpty()) {
                return GenericsResultModel.fail("error");
            }
            int floor = 0;
            for (JsonObject reply : TalvatorServer.data().table("CommunityReplies")) {
                if (postId.equals(str(reply, "CommunityContentId"))) {
                    floor = Math.max(floor, (int) num(reply, "Number"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("SeqId", TalvatorServer.data().nextId("CommunityReplies", "SeqId"));
            reply.addProperty("CommunityContentId", postId);
            reply.addProperty("Number", floor + 1);
            reply.addProperty("Creator", str(request.account, "Account"));
            reply.addProperty("NickName", str(request.account, "NickName"));
            reply.addProperty("Reply", request.param("Reply"));
            reply.addProperty("CreateTime", now());
            for (String key : new String[] {"Content", "RefUserId"}) {
                if (request.param(key) != null) {
                    reply.addProperty(key, request.param(key));
                }
            }
            TalvatorServer.data().table("CommunityReplies").add(reply);
            return GenericsResultModel.ok(reply);
        });
        TalvatorServer.route("api/Community/PublishContent", true, request -> {
            JsonObject board = TalvatorServer.data().find("CommunityCategories", "Remarks",
                    request.param("CategoryRemarks"));
            if (board == null || request.param("ItemName", "").trim().isEmpty()) {
                return GenericsResultModel.fail("error");
            }
            JsonObject post = new JsonObject();
            post.addProperty("SeqId", TalvatorServer.data().nextId("CommunityContents", "SeqId"));
            post.addProperty("ItemName", request.param("ItemName"));
            post.addProperty("CategoryRemarks", str(board, "Remarks"));
            post.addProperty("Category", str(board, "ItemName"));
            post.addProperty("Creator", str(request.account, "Account"));
            post.addProperty("NickName", str(request.account, "NickName"));
            post.addProperty("CreateTime", now());
            post.addProperty("Weight", 0);
            post.addProperty("PvTotal", 0);
            StringBuilder content = new StringBuilder("<p>" + request.param("Content", "") + "</p>");
            JsonArray images = new JsonArray();
            JsonElement list = JsonParser.parseString(request.param("ImageStr", "[]"));
            for (JsonElement image : list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
                String url = str(image.getAsJsonObject(), "Url");
                images.add(url);
                content.append("<p><img src=\"").append(url).append("\"/></p>");
                if (str(image.getAsJsonObject(), "Content") != null) {
                    content.append("<p>").append(str(image.getAsJsonObject(), "Content")).append("</p>");
                }
            }
            post.addProperty("Content", content.toString());
            post.add("Images", images);
            TalvatorServer.data().table("CommunityContents").add(post);
            return GenericsResultModel.ok(post);
        });
        TalvatorServer.route("api/FileUpload/ImageUpload", true, request -> {
            List<JsonContainer> out = new ArrayList<JsonContainer>();
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                // The Guid is the file's name: the album upload matches it to its photo record.
                String guid = request.fileNames.get(file.getKey());
                String url = "http://localhost:" + TalvatorServer.port() + "/uploads/"
                        + TalvatorServer.data().table("Uploads").size() + "/" + guid;
                JsonObject upload = new JsonObject();
                upload.addProperty("Guid", guid);
                upload.addProperty("ServerUrl", url);
                upload.addProperty("Account", str(request.account, "Account"));
                upload.addProperty("Size", file.getValue().length);
                upload.addProperty("Content", Base64.getEncoder().encodeToString(file.getValue()));
                TalvatorServer.data().table("Uploads").add(upload);
                out.add(new JsonContainer().add("ServerUrl", url).add("Guid", guid).add("Status", true));
            }
            return out.isEmpty() ? GenericsResultModel.fail("nofile") : GenericsResultModel.ok(out);
        });
        TalvatorServer.route("uploads/", false, request -> {
            for (JsonObject upload : TalvatorServer.data().table("Uploads")) {
                if (str(upload, "ServerUrl").endsWith("/" + request.path)) {
                    request.contentType = URLConnection.guessContentTypeFromName(str(upload, "Guid"));
                    return Base64.getDecoder().decode(str(upload, "Content"));
                }
            }
            return GenericsResultModel.fail("notfound");
        });
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
