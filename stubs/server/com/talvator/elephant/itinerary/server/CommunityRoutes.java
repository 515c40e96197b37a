/*
 * Stand-in for the app's own backend, which can't be had here: the community's boards, post lists,
 * search and page views.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.num;
import static com.talvator.elephant.itinerary.server.ServerData.pick;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stand-in backend: the community lists of main tab 3 -- boards (CommunityCategories), featured
 * posts (Weight above 0), all posts by latest activity, a board's posts, a keyword search -- and
 * the page-view count. Each list is a PagedList of PageIndex/PageSize (any case).
 */
final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Community/CommunityCategories", false, request -> {
            List<JsonObject> boards = new ArrayList<JsonObject>();
            for (JsonObject board : TalvatorServer.data().table("CommunityCategories")) {
                JsonObject row = pick(board, "ItemName", "Remarks");
                String remarks = str(board, "Remarks");
                row.addProperty("TotalContent", posts(post -> remarks.equals(str(post, "CategoryRemarks"))).size());
                boards.add(row);
            }
            return page(request, boards);
        });
        TalvatorServer.route("api/Community/TopCommunityContents", false, request -> {
            List<JsonObject> rows = posts(post -> num(post, "Weight") > 0);
            rows.sort(HomeRoutes.byText("CreateTime"));
            rows.sort(HomeRoutes.byNumber("Weight"));
            return page(request, rows);
        });
        TalvatorServer.route("api/Community/GeneralCommunityContents", false,
                request -> page(request, posts(post -> true)));
        TalvatorServer.route("api/Community/GainCommunityContentsByRemarks", false, request -> page(request,
                posts(post -> request.param("categoryRemarks", "").equals(str(post, "CategoryRemarks")))));
        TalvatorServer.route("api/Community/SearchCoummunityContents", false, request -> {
            String key = request.param("keyWord", "").trim();
            return page(request, posts(post -> (str(post, "ItemName") + " " + str(post, "Content")).contains(key)));
        });
        TalvatorServer.route("api/Community/BrowerPv", false, request -> {
            JsonObject post = TalvatorServer.data().find("CommunityContents", "SeqId", request.param("contentId"));
            if (post == null) {
                return GenericsResultModel.ok(false);
            }
            post.addProperty("PvTotal", (int) num(post, "PvTotal") + 1);
            return GenericsResultModel.ok(true);
        });
    }

    /**
     * The posts that pass the test, latest activity first, each with its ReplyTotal and LastReplyTime
     * taken from the stored replies (CommunityReplies).
     */
    static List<JsonObject> posts(Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject stored : TalvatorServer.data().table("CommunityContents")) {
            if (!test.test(stored)) {
                continue;
            }
            JsonObject post = stored.deepCopy();
            int replies = 0;
            post.addProperty("LastReplyTime", str(post, "CreateTime"));
            for (JsonObject reply : TalvatorServer.data().table("CommunityReplies")) {
                if (str(post, "SeqId").equals(str(reply, "CommunityContentId"))) {
                    replies++;
                    if (str(reply, "CreateTime").compareTo(str(post, "LastReplyTime")) >= 0) {
                        post.addProperty("LastReplyTime", str(reply, "CreateTime"));
                    }
                }
            }
            post.addProperty("ReplyTotal", replies);
            out.add(post);
        }
        out.sort(HomeRoutes.byText("LastReplyTime"));
        return out;
    }

    private static Object page(ServerRequest request, List<JsonObject> rows) {
        return GenericsResultModel.ok(PagedList.of(rows, request.intParam("PageIndex", 1),
                request.intParam("PageSize", 0)));
    }
}
