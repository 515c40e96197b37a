/*
 * Stand-in for the app's own backend, which can't be had here: the user's road books, their covers
 * and their costs.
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
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend: the signed-in user's road books -- the ones created (Creator) and the ones
 * joined (ItineraryCompanions, see CompanionRoutes), one itinerary's details, deleting own
 * itineraries, cover uploads (kept in Covers), and the costs
 * (ItineraryConsumes: one row an itinerary, as the cost screens send it, the server working out
 * each item's TotalPrice and the itinerary's TotalCost, per person as the cost page reads it; an
 * itinerary with no row yet gets an empty one of its days and people). An itinerary's details
 * carry that TotalCost as their Amount.
 */
final class MyItineraryRoutes {

    private MyItineraryRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Itinerary/LoadPlanItineraryListByUser", true,
                request -> list(request, "Creator"));
        TalvatorServer.route("api/Itinerary/LoadAttendItineraryList", true, request -> list(request, "ItineraryCompanions"));
        TalvatorServer.route("api/Itinerary/GetOtherDetails", false, request -> {
            JsonObject row = data().find("Itineraries", "SeqId", request.param("itineraryId"));
            return row == null ? GenericsResultModel.fail("notfound") : GenericsResultModel.ok(details(row));
        });
        TalvatorServer.route("api/Itinerary/MyItineraryDeletes", true, request -> {
            JsonArray ids = JsonParser.parseString(request.param("itinerarys", "[]")).getAsJsonArray();
            boolean all = ids.size() > 0;
            for (JsonElement id : ids) {
                JsonObject row = data().find("Itineraries", "SeqId", id.getAsString());
                all &= row != null && mine(request, row) && data().table("Itineraries").remove(row);
            }
            return GenericsResultModel.ok(all);
        });
        TalvatorServer.route("api/FileUpload/SettingCoverImage", true, request -> {
            JsonObject row = data().find("Itineraries", "SeqId", request.param("seqId"));
            if (row == null || !mine(request, row) || request.files.isEmpty()) {
                return GenericsResultModel.fail("error");
            }
            List<String> saved = new ArrayList<String>();
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                data().table("Covers").removeIf(cover -> str(row, "SeqId").equals(str(cover, "SeqId")));
                JsonObject cover = new JsonObject();
                cover.addProperty("SeqId", str(row, "SeqId"));
                cover.addProperty("Name", file.getKey());
                cover.addProperty("Content", Base64.getEncoder().encodeToString(file.getValue()));
                row.addProperty("LastModifyTime", now());
                data().table("Covers").add(cover);
                saved.add(file.getKey());
            }
            return GenericsResultModel.ok(saved);
        });
        TalvatorServer.route("api/Itinerary/GetOtherItineraryConsume", false, request -> {
            JsonObject consume = data().find("ItineraryConsumes", "ItineraryId", request.param("itineraryId"));
            JsonObject row = data().find("Itineraries", "SeqId", request.param("itineraryId"));
            return GenericsResultModel.ok(consume != null || row == null ? consume : noCosts(row));
        });
        TalvatorServer.route("api/Itinerary/UpdateItineraryConsume", true, request -> {
            JsonObject row = data().find("Itineraries", "SeqId", request.param("ItineraryId"));
            if (row == null) {
                return GenericsResultModel.fail("notfound");
            }
            JsonObject consume = data().find("ItineraryConsumes", "ItineraryId", str(row, "SeqId"));
            if (consume == null) {
                consume = new JsonObject();
                consume.addProperty("ItineraryId", str(row, "SeqId"));
                data().table("ItineraryConsumes").add(consume);
            }
            JsonArray days = JsonParser.parseString(request.param("ConsumeList", "[]")).getAsJsonArray();
            for (JsonElement day : days) {
                for (JsonElement item : array(day.getAsJsonObject(), "CostItems")) {
                    JsonObject cost = item.getAsJsonObject();
                    cost.addProperty("TotalPrice", num(cost, "Price") * num(cost, "NumberOfActor"));
                }
            }
            consume.add("ConsumeList", days);
            JsonElement summary = JsonParser.parseString(request.param("ConsumeSummary", "{}"));
            consume.add("ConsumeSummary", summary);
            consume.addProperty("TotalCost", total(days)
                    / Math.max(1, summary.isJsonObject() ? num(summary.getAsJsonObject(), "PeopleNumber") : 1));
            String time = now();
            consume.addProperty("LastModifyTime", time);
            return GenericsResultModel.ok(time);
        });
    }

    /** The sum of every day's items, fuel (unit cost x cars x distance), tickets, tolls and other fees. */
    private static double total(JsonArray days) {
        double total = 0;
        for (JsonElement day : days) {
            for (JsonElement item : array(day.getAsJsonObject(), "CostItems")) {
                total += num(item.getAsJsonObject(), "TotalPrice");
            }
            JsonElement fee = day.getAsJsonObject().get("TrafficFee");
            if (fee != null && fee.isJsonObject()) {
                JsonObject f = fee.getAsJsonObject();
                total += num(f, "FuelUniteCosts") * num(f, "CarNumber") * num(f, "DriveDistance")
                        + num(f, "TrainFare") * num(f, "TrainTicket") + num(f, "AirFare") * num(f, "PassengerTicket")
                        + num(f, "PubTrafficFee") + num(f, "Toll") * num(f, "TollCarNumber");
                for (JsonElement other : array(f, "OtherFees")) {
                    total += num(other.getAsJsonObject(), "Price");
                }
            }
        }
        return total;
    }

    /** The costs of an itinerary that has none recorded: each of its days empty, for its people. */
    private static JsonObject noCosts(JsonObject row) {
        JsonObject consume = new JsonObject();
        consume.addProperty("ItineraryId", str(row, "SeqId"));
        consume.addProperty("TotalCost", 0);
        JsonObject summary = new JsonObject();
        summary.addProperty("CarNumber", 1);
        summary.addProperty("PeopleNumber", Math.max(1, (int) num(row, "PeopleNumber")));
        consume.add("ConsumeSummary", summary);
        JsonArray days = new JsonArray();
        for (JsonElement item : array(row, "ScheduleItems")) {
            JsonObject fee = new JsonObject();
            fee.addProperty("CarNumber", 1);
            fee.addProperty("DriveDistance", str(item.getAsJsonObject(), "JourneyDistance"));
            fee.add("OtherFees", new JsonArray());
            JsonObject day = new JsonObject();
            day.addProperty("DayIndex", days.size() + 1);
            day.add("CostItems", new JsonArray());
            day.add("TrafficFee", fee);
            days.add(day);
        }
        consume.add("ConsumeList", days);
        return consume;
    }

    static ServerData data() {
        return TalvatorServer.data();
    }

    private static boolean mine(ServerRequest request, JsonObject row) {
        return str(request.account, "Account").equalsIgnoreCase(str(row, "Creator"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The account's itineraries (field "Creator") or joined ones (rows of ItineraryCompanions), newest first. */
    private static Object list(ServerRequest request, String field) {
        String account = str(request.account, "Account");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject row : data().table("Itineraries")) {
            boolean match = "Creator".equals(field) ? account.equalsIgnoreCase(str(row, field))
                    : data().table(field).stream().anyMatch(companion -> account.equalsIgnoreCase(str(companion, "Account"))
                            && str(row, "SeqId").equals(str(companion, "ItineraryId")));
            if (match) {
                rows.add(row);
            }
        }
        rows.sort((a, b) -> String.valueOf(str(b, "CreateDateString")).compareTo(String.valueOf(str(a, "CreateDateString"))));
        List<JsonContainer> out = new ArrayList<JsonContainer>();
        for (JsonObject row : PagedList.page(rows, request.intParam("pageIndex", 1), request.intParam("pageSize", 0))) {
            JsonObject creator = data().find("Accounts", "Account", str(row, "Creator"));
            out.add(new JsonContainer()
                    .add("SeqId", str(row, "SeqId"))
                    .add("ScheduleName", str(row, "ScheduleName"))
                    .add("CreateDateString", str(row, "CreateDateString"))
                    .add("Cover", str(row, "ItineraryCover"))
                    .add("Author", str(creator, "NickName"))
                    .add("ModifyTime", str(row, "LastModifyTime")));
        }
        return GenericsResultModel.ok(out);
    }

    /** ItineraryViewModel: the stored itinerary with its creator's nick name and icon, and its Amount. */
    static JsonObject details(JsonObject row) {
        JsonObject out = row.deepCopy();
        JsonObject creator = data().find("Accounts", "Account", str(row, "Creator"));
        out.addProperty("UserNickName", str(creator, "NickName"));
        out.addProperty("CreatorIco", str(creator, "UserIco"));
        JsonObject costs = data().find("ItineraryConsumes", "ItineraryId", str(row, "SeqId"));
        out.addProperty("Amount", costs == null ? 0 : num(costs, "TotalCost"));
        return out;
    }
}
