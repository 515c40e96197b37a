/*
 * Tests tour products and orders against the fake server. Before each test, the server is stopped
 * and started again, the user is logged out and a "startActivity_Name" preference is written. The
 * product and order helpers add records straight to the server's tables. Each test then drives the
 * screens and checks what they show, the intents they start, and the server records they leave
 * behind. The tests cover topic lists, keyword search with paging, claiming a free product, a
 * product's own page, ordering, the order list and paying again from a message.
 */
package com.talvator.elephant.itinerary.tour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.MessageLabImpl;
import com.talvator.elephant.itinerary.model.order.OrderViewModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.OrderListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.PersonalContentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourOrderDetailsActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourProductListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourismOrderActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourismProductActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Tour products and orders: topic and keyword lists, a product, ordering, my orders and paying again. */
@RunWith(RobolectricTestRunner.class)
public class TourTest {
    /**
     * The Robolectric application, used to build intents and to reach shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServerLoggedOut() throws Exception {
        TalvatorServer.stop();
        // Restarting before each test gives it server tables without the products and orders other
        // tests add; the empty-order tests depend on this.
        TalvatorServer.start();
        AppHost.logOut();
        // The flag is written with commit, which stores it before the call returns and so before
        // any screen is launched.
        app.getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE).edit().putBoolean("Activity_Name", true).commit();
    }

    /**
     * Takes the first ListView under root and waits up to 10000 ms until AppHost.rows reports at
     * least atLeast rows; the assertion fails if the count is never reached.
     */
    private static ListView list(View root, int atLeast) throws Exception {
        ListView list = AppHost.find(root, ListView.class);
        assertTrue(AppHost.waitFor(() -> AppHost.rows(list).getCount() >= atLeast, 10000));
        return list;
    }

    /**
     * Pops the earliest activity start not yet taken, or returns null when nothing was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds a product on topic T02 with itinerary 1002 and a single package whose SeqId is "K"
     * plus the id, at the product's price. For example, product("Q01", "古镇慢行1", "古镇", 101) writes
     * "Price":101.0 and package SeqId "KQ01". The record is appended to the TourismProducts table
     * and returned.
     */
    private static JsonObject product(String id, String title, String tags, double price) {
        JsonObject product = JsonParser.parseString("{\"Id\":\"" + id + "\",\"TourismSpecialId\":\"T02\",\"ItineraryId\":\"1002\","
                + "\"Title\":\"" + title + "\",\"City\":\"丽江\",\"Price\":" + price + ",\"Days\":2,\"Tags\":\"" + tags + "\","
                + "\"Poi\":\"丽江古城\",\"Availabletime\":\"2015-12-31 00:00\",\"Bought\":1,\"Available\":true,\"TourismPackage\":[{\"SeqId\":\"K" + id
                + "\",\"ItemName\":\"套餐\",\"Price\":" + price + ",\"Total\":9,\"Bought\":1}]}").getAsJsonObject();
        TalvatorServer.data().table("TourismProducts").add(product);
        return product;
    }

    /**
     * Builds an order of "traveler" whose CreateTime day comes from seqId. For example, seqId "1"
     * gives "2015-04-01 10:00:00", so only a single digit makes a valid date. The record is
     * appended to the Orders table.
     */
    private static JsonObject order(String seqId, String productId, double price, int status) {
        JsonObject order = JsonParser.parseString("{\"SeqId\":\"" + seqId + "\",\"Account\":\"traveler\",\"ProductId\":\""
                + productId + "\",\"ProductName\":\"都江堰青城山二日游\",\"ItineraryId\":\"1001\",\"PackageName\":\"双人套餐\","
                + "\"Bought\":1,\"OrderPrice\":" + price + ",\"OrderStatus\":" + status + ",\"OrderType\":\"wap\","
                + "\"CreateTime\":\"2015-04-0" + seqId + " 10:00:00\"}").getAsJsonObject();
        TalvatorServer.data().table("Orders").add(order);
        return order;
    }

    @Test
    public void topicListsItsProductsAndKeywordSearchLoadsMorePages() throws Exception {
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        ((ViewPager) main.findViewById(R.id.talvator_main_viewpager)).setCurrentItem(0);
        ListView topics = list(main.findViewById(R.id.talvator_main_viewpager), 1);
        // Clicks the first topic row after any header rows, with no view and id 0.
        topics.performItemClick(null, topics.getHeaderViewsCount(), 0);
        Activity topic = AppHost.followNext();
        assertTrue(topic instanceof TourProductListActivity);
        ListView products = list(topic.getWindow().getDecorView(), 2);
        assertEquals("都江堰青城山二日游", ((TextView) AppHost.rows(products).getView(0, null, products)
                .findViewById(R.id.title_text_view)).getText().toString());
        // The topic lists exactly its two products, with "都江堰青城山二日游" first.
        assertEquals(2, AppHost.rows(products).getCount());

        for (int i = 1; i <= 5; i++) {
            // Adds products Q01 to Q05, titled "古镇慢行1" to "古镇慢行5", priced 101 to 105 and tagged
            // "古镇".
            product("Q0" + i, "古镇慢行" + i, "古镇", 100 + i);
        }
        SearchParamsModel key = new SearchParamsModel();
        key.setKey("古镇");
        key.setCategroy((short) 0);
        // The key and category 0 go in a SearchParamsModel; key_search and is_more turn the screen
        // into a paged keyword list.
        Intent search = new Intent(app, TourProductListActivity.class).putExtra("search_condition", key)
                .putExtra("key_search", true).putExtra("is_more", true);
        Activity found = AppHost.launch(search);
        ListView results = list(found.getWindow().getDecorView(), 6);
        // The first page holds 6 matches, and scrolling to the end must load the next page with
        // the one remaining match.
        assertEquals(6, AppHost.rows(results).getCount());
        AppHost.scrollToEnd(results);
        assertTrue(AppHost.waitFor(() -> AppHost.rows(results).getCount() == 7, 5000));
        AppHost.scrollToEnd(results);
        // The condition never holds, so this only lets the app run for a full second; its result
        // is ignored.
        AppHost.waitFor(() -> false, 1000);
        // A second scroll past the last page must add nothing, so the count stays at 7.
        assertEquals(7, AppHost.rows(results).getCount());
        // The keyword list has no header rows, unlike the topic list.
        assertEquals(0, results.getHeaderViewsCount());
    }

    @Test
    public void productPageClaimsAFreeProductOpensItsItineraryAndDials() throws Exception {
        product("F01", "丽江古城免费路书", "古镇", 0);
        Intent open = new Intent(app, TourismProductActivity.class).putExtra("extra_tourism_product_id", "F01")
                .putExtra("product_name", "丽江古城免费路书");
        Activity page = AppHost.launch(open);
        TextView buy = (TextView) page.findViewById(R.id.talvator_tourism_buy_text);
        // A price of 0 sets the buy button text to "免费获取"; the product loads after launch, hence
        // the wait.
        assertTrue(AppHost.waitFor(() -> "免费获取".equals(buy.getText().toString()), 5000));

        page.findViewById(R.id.talvator_road_product_action_buy).performClick();
        AppHost.idle();
        // While logged out, tapping buy only shows a toast asking the user to log in.
        assertEquals("未登录，请登录后操作！", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.talvator_road_product_action_ask).performClick();
        Intent itinerary = next();
        assertEquals(ItineraryDetailActivity.class.getName(), itinerary.getComponent().getClassName());
        // The ask action opens the product's itinerary, 1002 from the product record.
        assertEquals("1002", itinerary.getStringExtra("itinerary_id"));
        ((TourismProductActivity) page).consult(null);
        assertEquals(Intent.ACTION_DIAL, next().getAction());

        AppHost.logIn("traveler", "travel123");
        page = AppHost.launch(open);
        // page is assigned again above, so it is not effectively final; the lambda needs this
        // copy.
        Activity claimed = page;
        // Waits for the reloaded product before tapping buy; the wait's result is not checked.
        AppHost.waitFor(() -> "免费获取".equals(((TextView) claimed.findViewById(R.id.talvator_tourism_buy_text)).getText().toString()), 5000);
        page.findViewById(R.id.talvator_road_product_action_buy).performClick();
        // After logging in, buying a free product shows a dialog saying the product was obtained.
        assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("获取成功！请到我的路书里查看详情。"));
        List<JsonObject> itineraries = TalvatorServer.data().table("Itineraries");
        JsonObject copy = itineraries.get(itineraries.size() - 1);
        assertEquals("traveler", copy.get("Creator").getAsString());
        // The claim adds an itinerary owned by "traveler" as the last record of Itineraries; its
        // ScheduleName is "大理丽江三日环线", not the product title.
        assertEquals("大理丽江三日环线", copy.get("ScheduleName").getAsString());
    }

    @Test
    public void productPageShowsTheProductsOwnText() throws Exception {
        Activity page = AppHost.launch(new Intent(app, TourismProductActivity.class)
                .putExtra("extra_tourism_product_id", "P01").putExtra("product_name", "都江堰青城山二日游"));
        String url = shadowOf((WebView) page.findViewById(R.id.product_webview)).getLastLoadedUrl();
        // Fetches the URL the WebView loaded from the fake server over HTTP, so the product's page
        // itself is checked, not just its address.
        HttpURLConnection shown = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, shown.getResponseCode());
        String html = new String(shown.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html, html.contains("都江堰青城山二日游") && html.contains("双人套餐") && html.contains("含门票与一晚住宿。"));

        TextView title = (TextView) page.findViewById(R.id.talvator_road_product_title);
        // The title is filled after launch, so it is polled; the fields checked after it are read
        // at once.
        assertTrue(AppHost.waitFor(() -> "都江堰青城山二日游".equals(title.getText().toString()), 5000));
        assertEquals("有效期至：2015-04-01至2015-10-31", ((TextView) page.findViewById(R.id.talvator_road_product_valid_date)).getText().toString());
        LinearLayout packages = (LinearLayout) page.findViewById(R.id.talvator_road_product_plan_list);
        assertEquals(1, packages.getChildCount());
        // With one package, that package is shown selected without a tap.
        assertTrue(packages.getChildAt(0).isSelected());
        assertEquals("双人套餐", ((TextView) ((LinearLayout) packages.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("已有20人使用", ((TextView) page.findViewById(R.id.talvator_road_product_sale)).getText().toString());
        page.findViewById(R.id.talvator_road_product_increase).performClick();
        AppHost.idle();
        // One tap on increase raises the count from 1 to 2, and the price becomes 798.0, that is
        // 399 each.
        assertEquals("798.0", ((TextView) page.findViewById(R.id.talvator_road_product_price)).getText().toString());
        assertEquals("2", ((TextView) page.findViewById(R.id.talvator_road_product_num)).getText().toString());
    }

    @Test
    public void orderingAPricedProductSubmitsAnOrderThatStaysUnpaid() throws Exception {
        AppHost.logIn("traveler", "travel123");
        Activity page = AppHost.launch(new Intent(app, TourismProductActivity.class)
                .putExtra("extra_tourism_product_id", "P01").putExtra("product_name", "都江堰青城山二日游"));
        TextView buy = (TextView) page.findViewById(R.id.talvator_tourism_buy_text);
        // When logged in, a priced product's buy button reads "立即购买".
        assertTrue(AppHost.waitFor(() -> "立即购买".equals(buy.getText().toString()), 5000));
        page.findViewById(R.id.talvator_road_product_action_buy).performClick();
        Activity details = AppHost.followNext();
        assertTrue(details instanceof TourOrderDetailsActivity);
        TextView name = (TextView) details.findViewById(R.id.itineraryName);
        assertTrue(AppHost.waitFor(() -> "都江堰青城山二日游".equals(name.getText().toString()), 5000));
        details.findViewById(R.id.add_but).performClick();
        AppHost.idle();
        // With 2 bought, the order details show the total as "￥798.00", with the yuan sign and two
        // decimals.
        assertEquals("￥798.00", ((TextView) details.findViewById(R.id.total_price)).getText().toString());
        ((TextView) details.findViewById(R.id.startDate)).setText("2015-05-01");

        // The start date typed above is carried to the order form's date field.
        details.findViewById(R.id.acquisition_itinerary).performClick();
        Activity pay = AppHost.followNext();
        assertTrue(pay instanceof TourismOrderActivity);
        assertEquals("2015-05-01", ((EditText) pay.findViewById(R.id.talvator_tourism_order_date_et)).getText().toString());
        pay.findViewById(R.id.talvator_tourism_order_submmit).performClick();
        AppHost.waitFor(() -> false, 500);
        // After half a second, an empty phone number has stored no order and left the form on
        // screen with its phone and name hints.
        assertTrue("an empty phone sends nothing", TalvatorServer.data().table("Orders").isEmpty());
        assertTrue("the form stays usable", pay.findViewById(R.id.talvator_tourism_order_phone).isShown());
        assertEquals("请输入联系电话", ((EditText) pay.findViewById(R.id.talvator_tourism_order_phone)).getHint().toString());
        assertEquals("请输入联系人姓名", ((EditText) pay.findViewById(R.id.talvator_tourism_order_person)).getHint().toString());

        ((EditText) pay.findViewById(R.id.talvator_tourism_order_phone)).setText("13800000000");
        ((EditText) pay.findViewById(R.id.talvator_tourism_order_person)).setText("李行");
        pay.findViewById(R.id.talvator_tourism_order_submmit).performClick();
        WebView billing = (WebView) pay.findViewById(R.id.talvator_tourism_order_process);
        // Once phone and name are filled, submitting loads the bill into the WebView through
        // loadDataWithBaseURL; the bill must say it is unpaid.
        assertTrue(AppHost.waitFor(() -> shadowOf(billing).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(billing).getLastLoadDataWithBaseURL().data.contains("未支付"));
        JsonObject order = TalvatorServer.data().table("Orders").get(0);
        assertEquals(798.0, order.get("OrderPrice").getAsDouble(), 0.001);
        assertEquals(2, order.get("Bought").getAsInt());
        assertEquals("PK01", order.get("TourismPackageSeqId").getAsString());
        assertEquals("2015-05-01", order.get("DepartureTime").getAsString());
        // The stored order has the total of 798.0, count 2, package PK01, the chosen departure
        // date and status 0, the status used here for unpaid.
        assertEquals(0, order.get("OrderStatus").getAsInt());
    }

    @Test
    public void myOrdersWithoutAnyOrderSaySo() throws Exception {
        AppHost.logIn("traveler", "travel123");
        Activity personal = AppHost.launch(new Intent(app, PersonalContentActivity.class));
        personal.findViewById(R.id.my_order).performClick();
        Activity orders = AppHost.followNext();
        View none = orders.findViewById(R.id.talvator_no_order);
        // With no orders on the server, the "no order" view must become visible within 10000 ms.
        assertTrue(AppHost.waitFor(() -> none.getVisibility() == View.VISIBLE, 10000));
    }

    @Test
    public void myOrdersOpenTheProductAndPayAnUnpaidOneAgain() throws Exception {
        order("1", "P01", 399, 0);
        // Order 1 is unpaid at 399 for P01, and order 2 is a free order for P02 with status 1.
        order("2", "P02", 0, 1);
        AppHost.logIn("traveler", "travel123");
        Activity personal = AppHost.launch(new Intent(app, PersonalContentActivity.class));
        personal.findViewById(R.id.my_order).performClick();
        Activity orders = AppHost.followNext();
        assertTrue(orders instanceof OrderListActivity);
        ListView list = list(orders.getWindow().getDecorView(), 2);
        // Order 2, created on 2015-04-02, is the first row.
        assertEquals("2", ((OrderViewModel) AppHost.rows(list).getItem(0)).getSeqId());

        // Clicks the second row after any headers, which is order 1; it opens its product with the
        // order_list flag set.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        Intent product = next();
        assertEquals(TourismProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("P01", product.getStringExtra("extra_tourism_product_id"));
        assertTrue(product.getBooleanExtra("order_list", false));

        AppHost.rows(list).getView(0, null, list).findViewById(R.id.talvator_order_pay_status).performClick();
        // The pay status of the paid free order starts no screen, so next returns null.
        assertNull("a paid free order is not paid again", next());
        AppHost.rows(list).getView(1, null, list).findViewById(R.id.talvator_order_pay_status).performClick();
        Activity pay = AppHost.followNext();
        assertTrue(pay instanceof TourismOrderActivity);
        WebView billing = (WebView) pay.findViewById(R.id.talvator_tourism_order_process);
        assertTrue(AppHost.waitFor(() -> shadowOf(billing).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(billing).getLastLoadDataWithBaseURL().data.contains("订单 1"));
        // Opening the bill for order 1 leaves its server status at 0.
        assertEquals(0, TalvatorServer.data().find("Orders", "SeqId", "1").get("OrderStatus").getAsInt());
    }

    @Test
    public void anOrderAlertInTheMessageCentrePaysTheOrderAgain() throws Exception {
        order("1", "P01", 399, 0);
        AppHost.logIn("traveler", "travel123");
        // Saves a local message with action "order_alert_action" whose JSON names order 1.
        new MessageLabImpl(app).saveMessage("2015-04-01 10:00", "order_alert_action",
                "{\"OrderId\":\"1\",\"OrderMessage\":\"您有一个订单待付款\"}");
        Activity personal = AppHost.launch(new Intent(app, PersonalContentActivity.class));
        personal.findViewById(R.id.chat_btn).performClick();
        Activity messages = AppHost.followNext();
        ListView list = list(messages.getWindow().getDecorView(), 1);
        // Tapping the message's detail opens the pay screen for the order the message names, with
        // the bill showing it unpaid.
        AppHost.rows(list).getView(0, null, list).findViewById(R.id.message_item_detail).performClick();
        Activity pay = AppHost.followNext();
        assertTrue(pay instanceof TourismOrderActivity);
        WebView billing = (WebView) pay.findViewById(R.id.talvator_tourism_order_process);
        assertTrue(AppHost.waitFor(() -> shadowOf(billing).getLastLoadDataWithBaseURL() != null, 5000));
        assertTrue(shadowOf(billing).getLastLoadDataWithBaseURL().data.contains("未支付"));
    }
}
