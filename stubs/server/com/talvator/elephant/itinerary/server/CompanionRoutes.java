/*
 * Stand-in for the app's own backend, which can't be had here: an itinerary's companions, its chat
 * group and gathering place, and who is online.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in backend: the companions of an itinerary (table ItineraryCompanions, rows ItineraryId and
 * Account), its chat group (field GroupId of the itinerary, "group" + its id) and gathering place (field GatherPoint),
 * and the companions' online state (field Online of the account, set by UpdateOnlineStatus).
 * Only the itinerary's author (AccountId) may remove companions or create/dissolve the group.
 */
final class CompanionRoutes {
    private static final String COMPANIONS = "ItineraryCompanions";

    private CompanionRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/ItineraryCompany/GetItineraryCompanys", true, request -> {
            List<Object> out = new ArrayList<Object>();
            for (String account : companions(request.param("itineraryId"))) {
                out.add(companionInfo(account, true));
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/ItineraryCompany/SearchUsers", true, request -> {
            String key = request.param("userName", "").trim();
            JsonObject itinerary = itinerary(request.param("itineraryId"));
            List<String> companions = companions(request.param("itineraryId"));
            List<Object> out = new ArrayList<Object>();
            for (JsonObject account : TalvatorServer.data().table("Accounts")) {
                String name = str(account, "Account");
                boolean match = !key.isEmpty() && (name.toLowerCase().contains(key.toLowerCase())
                        || str(account, "NickName").contains(key));
                if (match && itinerary != null && !name.equalsIgnoreCase(str(itinerary, "AccountId"))) {
                    out.add(companionInfo(name, companions.contains(name)));
                }
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/ItineraryCompany/AddItineraryCompany", true, request -> {
            JsonObject itinerary = itinerary(request.param("itineraryId"));
            if (itinerary == null) {
                return GenericsResultModel.fail("notfound");
            }
            String me = str(request.account, "Account");
            if (!companions(str(itinerary, "SeqId")).contains(me)) {
                JsonObject row = new JsonObject();
                row.addProperty("ItineraryId", str(itinerary, "SeqId"));
                row.addProperty("Account", me);
                TalvatorServer.data().table(COMPANIONS).add(row);
                // The inviter (the author) hears of it through the chat service, as of a refusal (MessageHandle).
                String name = str(itinerary, "ScheduleName");
                EMMessage receipt = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
                receipt.setFrom(chatId(me));
                receipt.setReceipt(chatId(str(itinerary, "AccountId")));
                receipt.addBody(new CmdMessageBody("invite_receipt"));
                receipt.setAttribute("key", TalvatorServer.GSON.toJson(new JsonContainer()
                        .add("ItineraryId", str(itinerary, "SeqId"))
                        .add("Content", "@" + str(request.account, "NickName") + "同意了你《" + name + "》的路书邀请")
                        .add("IsAgree", true).add("ItineraryName", name).add("Account", str(itinerary, "AccountId"))));
                EMChatManager.getInstance().receiveMessage(receipt);
            }
            return GenericsResultModel.ok("添加成功");
        });
        TalvatorServer.route("api/ItineraryCompany/RemoveItineraryCompany", true, request -> {
            JsonObject itinerary = authored(request);
            String name = request.param("userName", "");
            if (itinerary == null || !TalvatorServer.data().table(COMPANIONS).removeIf(row ->
                    str(itinerary, "SeqId").equals(str(row, "ItineraryId")) && name.equalsIgnoreCase(str(row, "Account")))) {
                return GenericsResultModel.ok("移除失败");
            }
            return GenericsResultModel.ok("移除成功");
        });
        TalvatorServer.route("api/ItineraryCompany/CreateItineraryChatGroup", true, request -> {
            JsonObject itinerary = authored(request);
            if (itinerary == null) {
                return GenericsResultModel.ok("创建失败");
            }
            if (str(itinerary, "GroupId") == null) {
                itinerary.addProperty("GroupId", "group" + str(itinerary, "SeqId"));
            }
            // The group on the chat service: the author and the companions, named as the app reads it.
            List<String> members = new ArrayList<String>(companions(str(itinerary, "SeqId")));
            members.add(0, str(itinerary, "AccountId"));
            members.replaceAll(CompanionRoutes::chatId);
            EMGroupManager.getInstance().createGroup(str(itinerary, "GroupId"),
                    URLEncoder.encode(str(itinerary, "ScheduleName"), StandardCharsets.UTF_8), members);
            return GenericsResultModel.ok("创建成功-" + str(itinerary, "GroupId"));
        });
        TalvatorServer.route("api/ItineraryCompany/RemoveItineraryChatGroup", true, request -> {
            JsonObject itinerary = authored(request);
            if (itinerary == null || str(itinerary, "GroupId") == null) {
                return GenericsResultModel.ok("解散失败");
            }
            EMGroupManager.getInstance().deleteGroup(str(itinerary, "GroupId"));
            itinerary.remove("GroupId");
            return GenericsResultModel.ok("解散成功");
        });
        TalvatorServer.route("api/ItineraryCompany/GetItineraryGroupInfo", true, request -> {
            List<String> ids = Arrays.asList(request.param("groupIds", "").split(","));
            List<Object> out = new ArrayList<Object>();
            for (JsonObject itinerary : TalvatorServer.data().table("Itineraries")) {
                if (ids.contains(str(itinerary, "GroupId"))) {
                    out.add(new JsonContainer().add("ItineraryId", str(itinerary, "SeqId"))
                            .add("GroupId", str(itinerary, "GroupId")));
                }
            }
            return GenericsResultModel.ok(out);
        });
        TalvatorServer.route("api/CompanionLocation/GetCompanionInfo", true, request -> {
            JsonObject itinerary = itinerary(request.param("itineraryId"));
            if (itinerary == null) {
                return GenericsResultModel.fail("notfound");
            }
            // The group on the chat service: the author and the companions, named as the app reads it.
            List<String> members = new ArrayList<String>(companions(str(itinerary, "SeqId")));
            members.add(0, str(itinerary, "AccountId"));
            List<Object> out = new ArrayList<Object>();
            for (String name : members) {
                JsonObject account = TalvatorServer.data().find("Accounts", "Account", name);
                if (account != null && !name.equalsIgnoreCase(str(request.account, "Account"))) {
                    boolean online = account.has("Online") && account.get("Online").getAsBoolean();
                    out.add(new JsonContainer().add("lt", str(account, "Latitude")).add("lg", str(account, "Longitude"))
                            .add("nk", str(account, "NickName")).add("us", online ? "1" : "2")
                            .add("ud", name).add("uds", new ArrayList<String>()));
                }
            }
            return GenericsResultModel.ok(out);
        });
        // The app parses this answer as a bare Boolean.
        TalvatorServer.route("api/CompanionLocation/SetGatherPoint", true, request -> {
            JsonObject itinerary = authored(request);
            if (itinerary == null) {
                return false;
            }
            JsonObject gather = new JsonObject();
            for (String key : new String[] {"ItineraryId", "Address", "GatherTime", "Latitude", "Longitude"}) {
                gather.addProperty(key, request.param(key));
            }
            itinerary.add("GatherPoint", gather);
            return true;
        });
    }

    private static JsonObject itinerary(String id) {
        return TalvatorServer.data().find("Itineraries", "SeqId", id);
    }

    /** The itinerary named by the request, if the caller wrote it; else null. */
    private static JsonObject authored(ServerRequest request) {
        JsonObject itinerary = itinerary(request.param("itineraryId"));
        return itinerary != null && str(itinerary, "AccountId").equalsIgnoreCase(str(request.account, "Account"))
                ? itinerary : null;
    }

    private static List<String> companions(String itineraryId) {
        List<String> out = new ArrayList<String>();
        for (JsonObject row : TalvatorServer.data().table(COMPANIONS)) {
            if (itineraryId != null && itineraryId.equals(str(row, "ItineraryId"))) {
                out.add(str(row, "Account"));
            }
        }
        return out;
    }

    /** The account's id on the chat service, as the app forms it: the codes of its upper-case letters. */
    private static String chatId(String account) {
        StringBuilder id = new StringBuilder();
        for (char ch : account.toUpperCase().toCharArray()) {
            id.append((int) ch);
        }
        return id.toString();
    }

    private static JsonContainer companionInfo(String name, boolean isCompany) {
        JsonObject account = TalvatorServer.data().find("Accounts", "Account", name);
        return new JsonContainer().add("UserName", name).add("NickName", str(account, "NickName"))
                .add("Ico", str(account, "UserIco")).add("IsCompany", isCompany)
                .add("IsOther", name.startsWith("qq-") || name.startsWith("sina-")); // QQ or Weibo sign-in, as the app names them
    }

}
