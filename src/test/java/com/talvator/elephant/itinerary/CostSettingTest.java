/*
 * Tests of the costs page of itinerary 1001, opened from my road books while signed in. seedCosts
 * replaces the server's cost row for 1001 with a known one, and openCosts walks list, detail and
 * costs page in turn. tapRow expands or taps a row found by its exact text. Edit screens are
 * launched from the intent the page started for a result, and answer returns each screen's result
 * to the page the way Android would. Each test then checks the server row, the local content
 * provider and the page text. The arithmetic in the assertions follows from the seeded row: a 160
 * ticket plus 320 km at 0.5 a km for two people.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.server.ServerData;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.CostSettingAddActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CostSettingUpdateActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CostSettingUpdateOilActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CostSettingUpdateTrafficActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.NewItineraryCostActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Recording costs from a road book's costs page: kept locally, sent to the server, seen on the page. */
@RunWith(RobolectricTestRunner.class)
public class CostSettingTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the in-process server that serves every request of these tests.
        TalvatorServer.start();
    }

    /** The costs of itinerary 1001 before the user changes them: one ticket, 300 km of driving (160 a person). */
    static void seedCosts() {
        // Removes every row for 1001 first, so a row changed by an earlier test never sits beside
        // the fresh one.
        TalvatorServer.data().table("ItineraryConsumes").removeIf(row -> "1001".equals(ServerData.str(row, "ItineraryId")));
        TalvatorServer.data().table("ItineraryConsumes").add(JsonParser.parseString("{\"ItineraryId\": \"1001\","
                + " \"TotalCost\": 160, \"ConsumeSummary\": {\"CarNumber\": 1, \"PeopleNumber\": 2}, \"ConsumeList\": [{"
                + "\"DayIndex\": 1, \"CostItems\": [{\"Category\": 0, \"Description\": \"都江堰门票\", \"NumberOfActor\": 2,"
                + " \"Price\": 80, \"TotalPrice\": 160}], \"TrafficFee\": {\"CarNumber\": 1, \"FuelUniteCosts\": 0.5,"
                + " \"DriveDistance\": \"320\", \"OtherFees\": []}}]}").getAsJsonObject());
    }

    /** From my road books: the itinerary, then its costs page. */
    static NewItineraryCostActivity openCosts() throws Exception {
        // The road book list loads asynchronously, so its row is tapped only after it appears.
        Activity list = MyItinerariesTest.openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("成都周边两日自驾"), 5000));
        ItineraryOfflineTest.tap(MyItinerariesTest.findList(list.getWindow().getDecorView()),
                MyItinerariesTest.rowOf(list, "成都周边两日自驾"));
        Activity detail = AppHost.followNext();
        assertTrue(detail instanceof MyItineraryDetailActivity);
        detail.findViewById(R.id.itinerary_cost_btn).performClick();
        NewItineraryCostActivity costs = (NewItineraryCostActivity) AppHost.followNext();
        // 第1天 appears once the page has built its day rows from the loaded costs.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(costs).contains("第1天"), 5000));
        return costs;
    }

    /** Taps the cost row whose title is this text. */
    static void tapRow(Activity costs, String title) {
        // Runs 50 ms of main-looper work so rows added by the previous tap are laid out. Only
        // child views are searched, so a row that is not on screen is not found and fails the
        // test.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        ListView list = (ListView) costs.findViewById(R.id.tree_listView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (shows(row, title)) {
                ItineraryOfflineTest.tap(list, row);
                return;
            }
        }
        // The message lists every text on the page, to show which rows were there.
        throw new AssertionError(title + " not in " + AppHost.texts(costs));
    }

    /**
     * Walks the view tree depth-first and matches a TextView only on its whole text, so 酒店 does
     * not match a row reading 酒店费.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Hands the screen's answer back to the costs page, as Android does when the screen finishes. */
    static void answer(Activity costs, Activity screen) {
        // getNextStartedActivityForResult removes the intent from the queue, so each edit screen
        // can be answered only once. The earlier peek leaves it there for this call.
        assertTrue(screen.isFinishing());
        Intent started = shadowOf(costs).getNextStartedActivityForResult().intent;
        shadowOf(costs).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        AppHost.idle();
    }

    static JsonObject serverCosts() {
        // Returns null while the server holds no row for 1001, which the no-costs test waits on.
        return TalvatorServer.data().find("ItineraryConsumes", "ItineraryId", "1001");
    }

    @Test
    public void addAHotelCostThenChangeTheFuel() throws Exception {
        seedCosts();
        MyItinerariesTest.login("traveler", "travel123");
        NewItineraryCostActivity costs = openCosts();
        // Tapping the day expands it so its category rows appear.
        tapRow(costs, "第1天");
        // An empty category opens the add screen for that day.
        tapRow(costs, "酒店");
        // Peeking leaves the intent queued for answer to take later.
        Activity add = AppHost.launch(shadowOf(costs).peekNextStartedActivityForResult().intent);
        assertTrue(add instanceof CostSettingAddActivity);
        // Chooses the hotel category before filling in the amount and the remark.
        add.findViewById(R.id.talvator_add_cost_house).performClick();
        ((EditText) add.findViewById(R.id.talvator_costNum)).setText("300");
        ((EditText) add.findViewById(R.id.talvator_cost_remark)).setText("青城山客栈");
        add.findViewById(R.id.cost_submit).performClick();
        // The submit sends the cost to the server, and the test waits for it there before
        // returning the screen's result.
        assertTrue(AppHost.waitFor(() -> serverCosts().toString().contains("青城山客栈"), 5000));
        answer(costs, add);
        // The page shows the totals the server now holds.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(costs).contains("共计:620.00元"), 5000));

        // Kept locally and on the server.
        Cursor local = costs.getContentResolver().query(SqliteConfigurationSetting.COST_URI, new String[] {"value"},
                "name = ?", new String[] {"1001&null&"}, null);
        // The local copy is a row of COST_URI whose value holds the costs text, including the new
        // remark.
        assertTrue(local.moveToFirst());
        assertTrue(local.getString(0).contains("青城山客栈"));
        local.close();
        // The server stores the total per person: (160 ticket + 300 hotel + 160 fuel) / 2 people =
        // 310.
        assertEquals((160 + 300 + 160) / 2.0, ServerData.num(serverCosts(), "TotalCost"), 0.001);

        // The fuel row opens the fuel screen: 400 km now.
        tapRow(costs, "第1天");
        tapRow(costs, "油费");
        Activity oil = AppHost.launch(shadowOf(costs).peekNextStartedActivityForResult().intent);
        assertTrue(oil instanceof CostSettingUpdateOilActivity);
        // The fuel screen starts from the seeded distance of 320 km.
        assertEquals("320", ((EditText) oil.findViewById(R.id.kilometersNum)).getText().toString());
        ((EditText) oil.findViewById(R.id.kilometersNum)).setText("400");
        oil.findViewById(R.id.cost_submit).performClick();
        answer(costs, oil);
        // Here the result goes back first and the test then waits for the server to hold the new
        // distance.
        assertTrue(AppHost.waitFor(() -> serverCosts().toString().contains("\"DriveDistance\":\"400\""), 5000));
        // The fuel now costs 400 km × 0.5 = 200, so the total is (160 + 300 + 200) / 2 = 330 per
        // person.
        assertEquals((160 + 300 + 200) / 2.0, ServerData.num(serverCosts(), "TotalCost"), 0.001);

        // Opened again, the costs page shows what the server now holds.
        costs.finish();
        // A new page is opened after finishing the old one, so it loads its costs again.
        NewItineraryCostActivity again = openCosts();
        // No wait is needed because openCosts already waited for the day rows, and 160 + 300 + 200
        // = 660.
        assertTrue(AppHost.texts(again).contains("共计:660.00元"));
        tapRow(again, "第1天");
        tapRow(again, "酒店");
        assertTrue(AppHost.texts(again).contains("青城山客栈"));
    }

    @Test
    public void anItineraryWithNoCostsYetShowsItsDaysAndTakesOne() throws Exception {
        // With no cost row on the server, the page builds its days from the itinerary itself.
        TalvatorServer.data().table("ItineraryConsumes").removeIf(row -> "1001".equals(ServerData.str(row, "ItineraryId")));
        MyItinerariesTest.login("traveler", "travel123");
        NewItineraryCostActivity costs = openCosts();
        assertTrue(AppHost.texts(costs).containsAll(java.util.Arrays.asList("第2天", "2人", "总费用:￥0.00")));
        tapRow(costs, "第1天");
        tapRow(costs, "酒店");
        Activity add = AppHost.launch(shadowOf(costs).peekNextStartedActivityForResult().intent);
        add.findViewById(R.id.talvator_add_cost_house).performClick();
        ((EditText) add.findViewById(R.id.talvator_costNum)).setText("300");
        add.findViewById(R.id.cost_submit).performClick();
        answer(costs, add);
        // The server had no row for 1001, so the test waits until any row exists.
        assertTrue(AppHost.waitFor(() -> serverCosts() != null, 5000));
        costs.finish();
        // The reopened page totals the single 300 hotel cost.
        assertTrue(AppHost.texts(openCosts()).contains("总费用:￥300.00"));
    }

    @Test
    public void itemAndTrafficRowsOpenTheirEditScreens() throws Exception {
        seedCosts();
        MyItinerariesTest.login("traveler", "travel123");
        NewItineraryCostActivity costs = openCosts();
        tapRow(costs, "第1天");
        tapRow(costs, "景点");
        tapRow(costs, "都江堰门票");
        // The extras are strings. Position 0 is the ticket's index in its category, and dayIndex 0
        // is day 1 counted from zero.
        Intent item = shadowOf(costs).getNextStartedActivityForResult().intent;
        assertEquals(CostSettingUpdateActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("0", item.getStringExtra("position"));
        assertEquals("0", item.getStringExtra("dayIndex"));
        assertTrue(AppHost.texts(AppHost.launch(item)).contains("都江堰门票"));

        tapRow(costs, "景点");
        // The traffic category is expanded next, and its train row opens the traffic edit screen.
        tapRow(costs, "交通");
        tapRow(costs, "火车费");
        Intent train = shadowOf(costs).getNextStartedActivityForResult().intent;
        assertEquals(CostSettingUpdateTrafficActivity.class.getName(), train.getComponent().getClassName());
        // The train row's position is 1, and the traffic screen labels it 火车票.
        assertEquals("1", train.getStringExtra("position"));
        assertTrue(AppHost.texts(AppHost.launch(train)).contains("火车票"));
    }

    @Test
    @Config(qualifiers = "w480dp-h1400dp") // a tall screen, so the bus fee row is on it
    public void theBusFeeRowOpensItsEditScreen() throws Exception {
        seedCosts();
        MyItinerariesTest.login("traveler", "travel123");
        NewItineraryCostActivity costs = openCosts();
        tapRow(costs, "第1天");
        tapRow(costs, "交通");
        tapRow(costs, "公交费");
        Intent bus = shadowOf(costs).getNextStartedActivityForResult().intent;
        // On the taller screen the bus row is laid out, and its position is 3.
        assertEquals("3", bus.getStringExtra("position"));
        assertTrue(AppHost.texts(AppHost.launch(bus)).contains("公共交通费"));
    }
}
