/*
 * Stand-in for the app's own backend, which can't be had here: tour products' details and pages,
 * orders, and payment (a billing service: never paid).
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.array;
import static com.talvator.elephant.itinerary.server.ServerData.num;
import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in backend: a tour product's details (GetTourismDetail) and page (tourismdetails/<id>.html:
 * its name, packages and description), claiming a free one (FreeGainTourism: the product's
 * itinerary is copied to the user and a free order kept), orders (SumitWapOrder keeps an unpaid
 * order; GetWapOrders lists the user's orders, newest first) and payment. Payment is a billing
 * service that can't be had: its stand-in takes the order and answers with a page telling it is
 * unpaid (PayWapOrder gives that page again); no order is ever paid.
 */
final class TourismOrderRoutes {

    private TourismOrderRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Tourism/GetTourismDetail", false, request -> {
            JsonObject product = TalvatorServer.data().find("TourismProducts", "Id", request.param("id"));
            if (product == null) {
                return GenericsResultModel.fail("notfound");
            }
            return GenericsResultModel.ok(new JsonContainer()
                    .add("ItineraryId", str(product, "ItineraryId"))
                    .add("Ico", str(product, "Coverimg"))
                    .add("ItemName", str(product, "Title"))
                    .add("City", str(product, "City"))
                    .add("Address", str(product, "Address"))
                    .add("Location", str(product, "Location"))
                    .add("TourismPackage", product.get("TourismPackage"))
                    .add("ProductInclude", str(product, "ProductInclude"))
                    .add("PurchaseProcess", str(product, "PurchaseProcess"))
                    .add("Notes", str(product, "Notes"))
                    .add("ProductDescription", str(product, "ProductDescription"))
                    .add("AvailableTime", str(product, "Availabletime"))
                    .add("IsAvailable", product.has("Available") && product.get("Available").getAsBoolean()));
        });
        // The product page (tourismdetails/<id>.html) that the product screen's web view shows.
        TalvatorServer.route("tourismdetails/", false, request -> {
            JsonObject product = TalvatorServer.data().find("TourismProducts", "Id",
                    request.path.substring(request.path.indexOf('/') + 1).replaceAll("\\.html$", ""));
            if (product == null) {
                return GenericsResultModel.fail("notfound");
            }
            StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                    .append(str(product, "Title")).append("</title></head><body><h1>").append(str(product, "Title"))
                    .append("</h1><ul>");
            for (JsonElement item : array(product, "TourismPackage")) {
                page.append("<li>").append(str(item.getAsJsonObject(), "ItemName")).append(" ￥")
                        .append(str(item.getAsJsonObject(), "Price")).append("</li>");
            }
            request.contentType = "text/html; charset=utf-8";
            return page.append("</ul><p>").append(str(product, "ProductDescription")).append("</p></body></html>").toString();
        });
        TalvatorServer.route("api/Tourism/FreeGainTourism", true, request -> {
            JsonObject product = TalvatorServer.data().find("TourismProducts", "Id", request.param("tourismId"));
            JsonObject itinerary = TalvatorServer.data().find("Itineraries", "SeqId", request.param("seqId"));
            if (product == null || itinerary == null || !str(itinerary, "SeqId").equals(str(product, "ItineraryId"))) {
                return GenericsResultModel.ok(false);
            }
            String account = str(request.account, "Account");
            JsonObject copy = itinerary.deepCopy();
            copy.addProperty("SeqId", TalvatorServer.data().nextId("Itineraries", "SeqId"));
            copy.addProperty("Creator", account);
            copy.addProperty("AccountId", account);
            copy.addProperty("CreateDateString", CommunityPostRoutes.now());
            copy.addProperty("LastModifyTime", CommunityPostRoutes.now());
            TalvatorServer.data().table("Itineraries").add(copy);
            JsonObject order = order(request, product, null, 0, 1);
            order.addProperty("ItineraryId", str(copy, "SeqId"));
            // The free claim is the one order marked settled: order() stores it with status 0, and
            // this line sets it to 1.
            order.addProperty("OrderStatus", 1);
            return GenericsResultModel.ok(true);
        });
        TalvatorServer.route("api/Tourism/SumitWapOrder", true, request -> {
            JsonObject product = TalvatorServer.data().find("TourismProducts", "Id", request.param("TourismSeqId"));
            JsonObject tourPackage = null;
            for (JsonElement item : product == null ? new com.google.gson.JsonArray() : array(product, "TourismPackage")) {
                if (str(item.getAsJsonObject(), "SeqId").equals(request.param("TourismPackageSeqId"))) {
                    tourPackage = item.getAsJsonObject();
                }
            }
            if (product == null || !product.get("Available").getAsBoolean()) {
                return GenericsResultModel.fail("pastdue");
            }
            int count = request.intParam("Bought", 0);
            if (tourPackage == null || count < 1 || request.param("Phone", "").isEmpty()
                    || request.param("Contact", "").isEmpty() || request.param("DepartureTime", "").isEmpty()) {
                return GenericsResultModel.fail("error");
            }
            JsonObject order = order(request, product, tourPackage, num(tourPackage, "Price") * count, count);
            for (String key : new String[] {"Contact", "Phone", "DepartureTime"}) {
                order.addProperty(key, request.param(key));
            }
            // No billing service is reached here: the new order stays unpaid (OrderStatus 0), and
            // the answer is only the page built by billingPage, so a later PayWapOrder finds it
            // still unpaid.
            return GenericsResultModel.ok(billingPage(order));
        });
        TalvatorServer.route("api/Tourism/PayWapOrder", true, request -> {
            JsonObject order = TalvatorServer.data().find("Orders", "SeqId", request.param("orderId"));
            if (order == null || !str(order, "Account").equals(str(request.account, "Account"))) {
                return GenericsResultModel.fail("notfound");
            }
            JsonObject product = TalvatorServer.data().find("TourismProducts", "Id", str(order, "ProductId"));
            if (product == null || !product.get("Available").getAsBoolean()) {
                return GenericsResultModel.fail("pastdue");
            }
            // Paying again only rebuilds the same unpaid page. Nothing in these routes moves a wap
            // order past OrderStatus 0.
            return GenericsResultModel.ok(billingPage(order));
        });
        TalvatorServer.route("api/Tourism/GetWapOrders", true, request -> {
            List<JsonObject> mine = new ArrayList<JsonObject>();
            for (JsonObject order : TalvatorServer.data().table("Orders")) {
                if (str(order, "Account").equals(str(request.account, "Account"))) {
                    mine.add(order);
                }
            }
            mine.sort(HomeRoutes.byText("CreateTime"));
            return GenericsResultModel.ok(PagedList.page(mine, request.intParam("PageIndex", 1),
                    request.intParam("PageSize", 0)));
        });
    }

    /** Keeps a new order of the user (unpaid: OrderStatus 0) and returns it. */
    private static JsonObject order(ServerRequest request, JsonObject product, JsonObject tourPackage, double price,
            int count) {
        JsonObject order = new JsonObject();
        order.addProperty("SeqId", TalvatorServer.data().nextId("Orders", "SeqId"));
        order.addProperty("Account", str(request.account, "Account"));
        order.addProperty("ProductId", str(product, "Id"));
        order.addProperty("ProductName", str(product, "Title"));
        order.addProperty("ItineraryId", str(product, "ItineraryId"));
        order.addProperty("TourismPackageSeqId", str(tourPackage, "SeqId"));
        order.addProperty("PackageName", str(tourPackage, "ItemName"));
        order.addProperty("Bought", count);
        order.addProperty("OrderPrice", price);
        order.addProperty("OrderStatus", 0);
        order.addProperty("OrderType", tourPackage == null ? "free" : "wap");
        order.addProperty("CreateTime", CommunityPostRoutes.now());
        TalvatorServer.data().table("Orders").add(order);
        return order;
    }

    /** The billing stand-in's answer: the order as taken, and that it stays unpaid. */
    private static String billingPage(JsonObject order) {
        return "<html><body><h3>订单 " + str(order, "SeqId") + "</h3><p>" + str(order, "ProductName") + " "
                + str(order, "PackageName") + " x " + str(order, "Bought") + "</p><p>金额：￥"
                + String.format("%.2f", num(order, "OrderPrice")) + "</p><p>支付服务不可用，订单未支付（待付款）。</p>"
                + "</body></html>";
    }
}
