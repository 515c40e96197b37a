/*
 * Robolectric tests that drive the app's screens the way a user would, against a TalvatorServer
 * started once for the class, and check both what the screens show and what the server data holds
 * afterwards. login and openMyItineraries are shared with OfflineMapTest and are called in that
 * order: sign in first, then launch the main screen and follow each started activity down to the
 * list. findList and rowOf find a row by its exact title among the children the shown list
 * currently has attached. popMenu reads the detail screen's private menu field by reflection.
 * Tests add their own rows to server tables before logging in, so the list loads them.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** My road books from the personal centre: my list, the joined list, opening one, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MyItinerariesTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the whole class; each test then adds only the rows it needs.
        TalvatorServer.start();
    }

    /** Signs in on the login screen as a user does. */
    static void login(String account, String pwd) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before the login screen launches;
        // openFromStart in OfflineMapTest writes the same flag before launching the main screen.
        app.getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE).edit()
                .putBoolean("Activity_Name", true).commit();
        // The account field is the custom ExpandEditText, so the text goes into the EditText it
        // wraps, while the password field is a plain EditText.
        Activity login = AppHost.launch(new Intent(app, LoginActivity.class).putExtra("this", false));
        ((com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText) login.findViewById(R.id.accountEdt))
                .findEditText().setText(account);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(pwd);
        // Login finishes asynchronously; success is read from the cookie handler's logged-in state
        // within a 5000 ms limit, and the assertion fails the test otherwise.
        login.findViewById(R.id.talvator_login_btn).performClick();
        assertTrue(AppHost.waitFor(() -> HttpCookieHandleImpl.getInstance(app).isLogin(), 5000));
    }

    /** Main screen, personal centre, "my road books". */
    static MyItineraryListActivity openMyItineraries() throws Exception {
        // Each click starts the next activity and followNext returns the one just started, so
        // these steps only work in this order.
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.talvator_main_personal).performClick();
        Activity personal = AppHost.followNext();
        personal.findViewById(R.id.my_road_book).performClick();
        // The cast throws ClassCastException if the personal centre started some other screen.
        return (MyItineraryListActivity) AppHost.followNext();
    }

    /**
     * Depth-first search for the first ListView that is shown; a list that is not shown is skipped
     * even when it comes first, and null is returned when no shown list exists.
     */
    static ListView findList(android.view.View view) {
        if (view instanceof ListView && view.isShown()) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The visible child view of the list row that shows this title. */
    static android.view.View rowOf(Activity activity, String title) {
        // Only rows currently attached as children are searched, so a title scrolled out of view
        // gives null; with no shown list, list is null and getChildCount throws.
        ListView list = findList(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            android.widget.TextView name = (android.widget.TextView) row.findViewById(R.id.title_text_view);
            // Rows without a title view are skipped, and the whole title text must match exactly.
            if (name != null && title.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void listMineAndJoinedThenOpenOneWithItsMenu() throws Exception {
        // traveler takes part in driver's itinerary 1002.
        TalvatorServer.data().table("ItineraryCompanions").add(com.google.gson.JsonParser.parseString(
                "{\"ItineraryId\": \"1002\", \"Account\": \"traveler\"}").getAsJsonObject());
        // The companion row must be added before login, so the joined list loaded after the tab
        // switch already contains itinerary 1002.
        login("traveler", "travel123");
        MyItineraryListActivity activity = openMyItineraries();
        // The list loads asynchronously, so only the first title is awaited; the following checks
        // read the same loaded texts, and the third title belongs only to the joined list.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(activity).contains("乐山大佛一日游"), 5000));
        assertTrue(AppHost.texts(activity).contains("成都周边两日自驾"));
        assertFalse(AppHost.texts(activity).contains("大理丽江三日环线"));

        // Switching to the joined list starts a new load, so the test waits again.
        activity.findViewById(R.id.join_itinerary_btn).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(activity).contains("大理丽江三日环线"), 5000));
        assertTrue(AppHost.texts(activity).contains("创建者：自驾老王"));

        ListView joined = findList(activity.getWindow().getDecorView());
        // performItemClick needs both the row view and its adapter position, which
        // getPositionForView derives from that view.
        joined.performItemClick(rowOf(activity, "大理丽江三日环线"), joined.getPositionForView(rowOf(activity, "大理丽江三日环线")), 0);
        Activity detail = AppHost.followNext();
        assertTrue(detail instanceof MyItineraryDetailActivity);
        // Waiting for the loaded detail text comes first because the menu object is only built
        // once the itinerary has loaded.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("大理古城"), 5000));
        assertTrue(AppHost.texts(detail).contains("By  自驾老王"));
        detail.findViewById(R.id.menu).performClick();
        assertTrue(popMenu(detail).isShowing());
        detail.findViewById(R.id.itinerary_cost_btn).performClick();
        // The cost screen receives the itinerary id as a String extra, matching the seeded
        // companion row.
        assertEquals("1002", AppHost.followNext().getIntent().getStringExtra("itinerary_id"));
    }

    /** The itinerary menu that the detail screen built once the itinerary was loaded. */
    static com.talvator.elephant.itinerary.ui.view.share.PopMenu popMenu(Activity detail) throws Exception {
        // getDeclaredField throws NoSuchFieldException if the field is renamed; the value is null
        // until the detail screen sets it, which OfflineMapTest polls for.
        java.lang.reflect.Field field = MyItineraryDetailActivity.class.getDeclaredField("popMenu");
        field.setAccessible(true);
        return (com.talvator.elephant.itinerary.ui.view.share.PopMenu) field.get(detail);
    }

    @Test
    public void deleteOneOfMine() throws Exception {
        // A separate itinerary owned by traveler is added, so deleting it leaves the shared rows
        // other tests rely on.
        TalvatorServer.data().table("Itineraries").add(com.google.gson.JsonParser.parseString("{\"SeqId\": \"1901\","
                + "\"ScheduleName\": \"待删除的路书\", \"Creator\": \"traveler\", \"CreateDateString\": \"2015-04-01 10:00:00\"}")
                .getAsJsonObject());
        login("traveler", "travel123");
        MyItineraryListActivity activity = openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(activity).contains("待删除的路书"), 5000));
        rowOf(activity, "待删除的路书").findViewById(R.id.delete_but_my).performClick();
        // The delete button opens a confirmation dialog; the deletion only happens once its submit
        // button is clicked.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.talvator_dialog_btn_submit).performClick();
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(activity).contains("待删除的路书"), 5000));
        // Both sides are checked: the title leaves the screen and the server's find returns null
        // for the deleted id.
        assertNull(TalvatorServer.data().find("Itineraries", "SeqId", "1901"));
        assertTrue(AppHost.texts(activity).contains("成都周边两日自驾"));
    }

    @Test
    public void setACoverPhotoFromTheAlbum() throws Exception {
        login("traveler", "travel123");
        MyItineraryListActivity activity = openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(activity).contains("乐山大佛一日游"), 5000));
        rowOf(activity, "乐山大佛一日游").findViewById(R.id.set_cover).performClick();
        // Clicking item 0 of the choice dialog makes the list screen start a chooser for a result,
        // which peekNextStartedActivityForResult reads without consuming it.
        android.app.AlertDialog choose = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(choose).clickOnItem(0);
        Intent picker = org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());

        // A real 40x30 PNG is written to the cache directory, so the Uri returned as the picker's
        // result points to a file that can be decoded.
        java.io.File photo = new java.io.File(activity.getCacheDir(), "photo.png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult delivers RESULT_OK with the file Uri to the activity's result handling, as
        // if the chooser had returned.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(photo)));
        // The upload only happens once the test runs UploadCoverService itself; success means a
        // Covers row for 1003 appears and that itinerary's LastModifyTime no longer equals its
        // seeded value.
        ItineraryOfflineTest.runService(com.talvator.elephant.itinerary.service.UploadCoverService.class);
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().find("Covers", "SeqId", "1003") != null, 5000));
        assertFalse("2015-03-15 19:45:00".equals(com.talvator.elephant.itinerary.server.ServerData.str(
                TalvatorServer.data().find("Itineraries", "SeqId", "1003"), "LastModifyTime")));
    }
}
