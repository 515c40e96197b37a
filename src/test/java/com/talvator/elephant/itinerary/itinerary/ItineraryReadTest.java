/*
 * Robolectric tests that read the published itinerary 1002 from the in-process server through its
 * detail screen and the screens it opens: highlights, remarks, points, comments, costs and
 * copying. openDetail and login are shared with ItineraryCreateTest. The sign-in state is held by
 * HttpCookieHandleImpl and carries over between tests, so tests that need a signed-out user log
 * out first. Tests wait on either the detail menu becoming clickable or the server rows changing
 * before they assert.
 */
package com.talvator.elephant.itinerary.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.server.ServerData;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryHighpointActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryQAQActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryRemarkActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.NewItineraryCostActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reading someone's published itinerary: details, catalog, highlights, remarks, points, comments, costs, copy. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryReadTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once before this class's tests, so every test here works on the same server
        // data.
        TalvatorServer.start();
    }

    /** The detail screen as the itineraries tab opens it, loaded from the server. */
    static Activity openDetail(String id) throws Exception {
        // The extras mirror how the itineraries tab opens a detail: the id, an empty name and a pv
        // flag of 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryDetailActivity.class);
        intent.putExtra("itinerary_id", id);
        intent.putExtra("itinerary_NAME", "");
        intent.putExtra("pv", 1);
        final Activity detail = AppHost.launch(intent);
        // The menu turns clickable only once the itinerary has loaded. A 10 s wait covers the
        // load, and an unknown id never reaches this state.
        assertTrue(AppHost.waitFor(() -> detail.findViewById(R.id.itinerary_menu).isClickable(), 10000));
        return detail;
    }

    /** Signs in on the login screen as a user does. */
    static void login(String account, String pwd) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Logging out first makes every sign-in start from the login screen's signed-out flow.
        HttpCookieHandleImpl.getInstance(app).logout();
        Activity login = AppHost.launch(new Intent(app, LoginActivity.class).putExtra("this", false));
        ((ExpandEditText) login.findViewById(R.id.accountEdt)).findEditText().setText(account);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(pwd);
        login.findViewById(R.id.talvator_login_btn).performClick();
        // The cookie handler's login flag is polled, since the sign-in request answers
        // asynchronously.
        assertTrue(AppHost.waitFor(() -> HttpCookieHandleImpl.getInstance(app).isLogin(), 5000));
    }

    /** Taps a view of the journey row of a day's place, as the list builds it. */
    static void tapJourneyRow(Activity detail, int day, int place, int id) {
        ExpandableListView list = (ExpandableListView) detail.findViewById(R.id.journey_expandListView);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // isLastChild is true only for the day's final place, for example place 2 of a day with 3
        // places. The row is built fresh, so its click runs the adapter's listener.
        View row = adapter.getChildView(day, place, place == adapter.getChildrenCount(day) - 1, null, list);
        row.findViewById(id).performClick();
        AppHost.idle();
    }

    /** Opens the "more" menu and taps one of its items. */
    static void tapMenu(Activity detail, int id) {
        // The "more" button opens a popup, and the item is taken from the latest popup window the
        // application recorded.
        detail.findViewById(R.id.itinerary_menu).performClick();
        AppHost.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id)
                .performClick();
        AppHost.idle();
    }

    static JsonObject row(String id) {
        return TalvatorServer.data().find("Itineraries", "SeqId", id);
    }

    @Test
    public void readsSummaryJourneyAndCatalog() throws Exception {
        // The page-view count is read before opening, because opening with pv set raises it on the
        // server by one.
        int pv = (int) ServerData.num(row("1002"), "Pv");
        Activity detail = openDetail("1002");
        assertTrue(AppHost.texts(detail).contains("大理丽江三日环线"));
        assertTrue(AppHost.texts(detail).contains("大理古城"));
        assertTrue(AppHost.texts(detail).contains("费用:800.0"));
        assertEquals(pv + 1, (int) ServerData.num(row("1002"), "Pv"));
        // The survey button fills the catalog list with the itinerary's 3 places.
        detail.findViewById(R.id.itinerary_survey_btn).performClick();
        ListView catalog = (ListView) detail.findViewById(R.id.place_list_view);
        assertTrue(AppHost.waitFor(() -> catalog.getAdapter() != null && catalog.getAdapter().getCount() == 3, 5000));
        assertTrue(AppHost.texts(detail).contains("丽江古城"));
    }

    @Test
    public void unknownItineraryKeepsMenuClosed() throws Exception {
        // An id the server does not know. The name extra is the only text the screen can show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItineraryDetailActivity.class)
                .putExtra("itinerary_id", "no-such").putExtra("itinerary_NAME", "旧名");
        Activity detail = AppHost.launch(intent);
        // A plain 1.5 s wait whose result is ignored, giving the failed load time to finish.
        AppHost.waitFor(() -> false, 1500);
        assertTrue(AppHost.texts(detail).contains("旧名"));
        // With no itinerary loaded the menu stays unclickable, keeping the highlights and copy
        // items out of reach.
        assertTrue(!detail.findViewById(R.id.itinerary_menu).isClickable());
    }

    @Test
    public void highlightsAndADaysRemarks() throws Exception {
        Activity detail = openDetail("1002");
        // Highlights come from the "more" menu, while a day's remarks come from the more_remark
        // view in that day's place row.
        tapMenu(detail, R.id.all_itinerary_highpoint_btn);
        Activity highlights = AppHost.followNext();
        assertTrue(highlights instanceof ItineraryHighpointActivity);
        assertTrue(AppHost.texts(highlights).toString(), AppHost.texts(highlights).contains("环海路边骑行边看苍山。"));

        tapJourneyRow(detail, 0, 0, R.id.more_remark);
        Activity remarks = AppHost.followNext();
        assertTrue(remarks instanceof ItineraryRemarkActivity);
        assertTrue(AppHost.texts(remarks).toString(), AppHost.texts(remarks).contains("喜洲粑粑"));
    }

    @Test
    public void goToAPlaceByTheMapAppOrTheLocationPage() throws Exception {
        Activity detail = openDetail("1002");
        // The journey-point view of day 0's first place opens its interest points, including 五华楼.
        tapJourneyRow(detail, 0, 0, R.id.journey_point);
        Activity points = AppHost.followNext();
        assertTrue(AppHost.texts(points).toString(), AppHost.texts(points).contains("五华楼"));
        // With no map app installed, tapping the distance opens the in-app location screen with
        // the point's name and coordinates.
        points.findViewById(R.id.itinerary_interestpoint_distance_text).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TalvatorJourneyLoactionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("五华楼", next.getStringExtra("address_name"));
        assertEquals("25.694500,100.163900", next.getStringExtra("point"));
        AppHost.launch(next);

        PackageInfo map = new PackageInfo();
        map.packageName = "com.baidu.BaiduMap";
        // Installing the map app's package in the shadow package manager makes the same tap hand
        // off to that app instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(map);
        points.findViewById(R.id.itinerary_interestpoint_distance_text).performClick();
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("bdapp", next.getScheme());
        assertEquals("com.baidu.BaiduMap", next.getPackage());
        // The handoff is a bdapp-scheme intent for that package, with the point's coordinates in
        // its data URI.
        assertTrue(next.getData().toString().contains("location=25.694500,100.163900"));
    }

    @Test
    public void commentsReadAndPostedAfterLogin() throws Exception {
        // Signed out first, so the first post attempt meets the login check.
        HttpCookieHandleImpl.getInstance(RuntimeEnvironment.getApplication()).logout();
        Activity detail = openDetail("1002");
        detail.findViewById(R.id.itinerary_assessment_btn).performClick();
        Activity comments = AppHost.followNext();
        assertTrue(comments instanceof ItineraryCommentActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(comments).contains("洱海那段路很好开。"), 5000));

        ((EditText) comments.findViewById(R.id.itinerary_comment)).setText("值得一去");
        // Publishing while signed out only shows a toast and sends nothing.
        comments.findViewById(R.id.itinerary_comment_pulishing).performClick();
        AppHost.idle();
        assertEquals("登录后才可以评论!", ShadowToast.getTextOfLatestToast());

        login("traveler", "travel123");
        // After signing in, the comment screen is opened directly with the same itinerary id.
        Activity again = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ItineraryCommentActivity.class)
                .putExtra("itinerary_id", "1002"));
        ((EditText) again.findViewById(R.id.itinerary_comment)).setText("值得一去");
        again.findViewById(R.id.itinerary_comment_pulishing).performClick();
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().find("ItineraryComments", "Comment", "值得一去") != null, 5000));
        // The stored comment carries the signed-in user's name, so the server must have read the
        // session.
        assertEquals("traveler", ServerData.str(TalvatorServer.data().find("ItineraryComments", "Comment", "值得一去"), "UserName"));
        // The screen reloads its list after posting, so the new comment shows up there too.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(again).contains("值得一去"), 5000));
    }

    @Test
    public void questionsPageOpens() throws Exception {
        Activity detail = openDetail("1002");
        detail.findViewById(R.id.itinerary_qaq_btn).performClick();
        assertTrue(AppHost.followNext() instanceof ItineraryQAQActivity);
    }

    @Test
    public void costsByDayAndKind() throws Exception {
        Activity detail = openDetail("1002");
        detail.findViewById(R.id.itinerary_cost_btn).performClick();
        Activity cost = AppHost.followNext();
        assertTrue(cost instanceof NewItineraryCostActivity);
        // The total is filled in only after the costs load, so the first check waits, and the
        // per-day total is then read at once.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(cost).contains("总费用:￥800.00"), 5000));
        assertTrue(AppHost.texts(cost).toString(), AppHost.texts(cost).contains("共计:800.00元"));
    }

    @Test
    public void copyIntoMyRoadBooksNeedsLogin() throws Exception {
        // Signed out, the copy item only shows a dialog, and the test checks that it is showing.
        HttpCookieHandleImpl.getInstance(RuntimeEnvironment.getApplication()).logout();
        Activity detail = openDetail("1002");
        tapMenu(detail, R.id.itinerary_copy_btn);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        login("traveler", "travel123");
        Activity again = openDetail("1002");
        tapMenu(again, R.id.itinerary_copy_btn);
        // Once signed in, the copy item's confirm dialog copies the itinerary, closes the detail
        // screen and opens the user's itinerary list.
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        assertTrue(AppHost.waitFor(() -> again.isFinishing(), 5000));
        assertTrue(AppHost.followNext() instanceof MyItineraryListActivity);
        // The server rows are counted by name and creator, and exactly one copy of 1002 by
        // traveler is expected.
        int copies = 0;
        for (JsonObject row : TalvatorServer.data().table("Itineraries")) {
            if ("大理丽江三日环线".equals(ServerData.str(row, "ScheduleName")) && "traveler".equals(ServerData.str(row, "Creator"))) {
                copies++;
            }
        }
        assertEquals(1, copies);
    }
}
