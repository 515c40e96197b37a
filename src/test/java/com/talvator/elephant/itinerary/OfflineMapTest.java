/*
 * Robolectric tests for the offline map screen and the itinerary offline download, with network
 * state set through the shadow ConnectivityManager and main-looper time advanced through step.
 * Each test first sets the network and then opens the screen, either through openFromStart (main,
 * personal centre, settings, offline maps) or through the MyItinerariesTest helpers. City rows are
 * found by name with a depth-first search over shown OfflineMapCityView views, and their status
 * text is read. Download state comes from the map SDK's MKOfflineMap, queried per city id through
 * element. The download helper comes from getInstance and is destroyed before each test, so one
 * test's downloads do not reach the next.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.core.NotificationHelper;
import com.talvator.elephant.itinerary.events.OfflineMapDownHelper;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.ItineraryOfflineService;
import com.talvator.elephant.itinerary.service.UpdateNotificationService;
import com.talvator.elephant.itinerary.ui.view.share.PopMenu;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.OfflineMapCityView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Offline maps: browse the cities, download on Wi-Fi only, manage the downloaded maps. */
@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; the itinerary test at the end also logs in against it.
        TalvatorServer.start();
    }

    /** A new app run: the download helper of an earlier test's run is let go, as when its main screen closed. */
    @Before
    public void newRun() {
        // Runs before every test, so each test starts without an earlier test's helper state.
        OfflineMapDownHelper.getInstance(RuntimeEnvironment.getApplication()).destroy();
    }

    /** Connects the device to a network of this type (ConnectivityManager.TYPE_*), or to none if negative. */
    public static void network(int type) {
        // A negative type sets the active network to null, which reads as no connection; otherwise
        // a connected, available NetworkInfo of that type with subtype 0 is installed.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** From the main screen: personal centre, settings, offline maps. */
    static OfflineMapActivity openFromStart() throws Exception {
        // Same startup flag that MyItinerariesTest.login writes; commit() stores it before
        // MainActivity launches.
        RuntimeEnvironment.getApplication().getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE)
                .edit().putBoolean("Activity_Name", true).commit();
        Activity main = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.talvator_main_personal).performClick();
        Activity personal = AppHost.followNext();
        personal.findViewById(R.id.settings).performClick();
        Activity settings = AppHost.followNext();
        settings.findViewById(R.id.talvator_offline_map_download).performClick();
        return (OfflineMapActivity) AppHost.followNext();
    }

    /** The row (OfflineMapCityView) that shows this city, or null. */
    static View row(Activity activity, String city) {
        // Searching from the decor view finds rows anywhere in the window, in either list.
        return find(activity.getWindow().getDecorView(), city);
    }

    private static View find(View view, String city) {
        // Only shown rows are compared, so a city under a collapsed province or in a hidden list
        // is not matched; the first match in depth-first order is returned.
        if (view instanceof OfflineMapCityView && view.isShown()) {
            TextView name = (TextView) view.findViewById(R.id.talvator_offline_downing_city_name);
            if (city.equals(name.getText().toString())) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), city);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Each pass moves the main looper's clock 200 ms forward and runs what falls due, so step(5)
     * is one simulated second.
     */
    static void step(int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /**
     * Throws NullPointerException when the row is missing, so callers wait for the row first; the
     * same text view shows a size before downloading and a percentage during it.
     */
    static String progress(Activity activity, String city) {
        View row = row(activity, city);
        return ((TextView) row.findViewById(R.id.talvator_offline_downing_city_schedule)).getText().toString();
    }

    /**
     * A new MKOfflineMap is created per query; getUpdateInfo returning null is how the tests show
     * that a city was never started or has been deleted.
     */
    static MKOLUpdateElement element(int cityId) {
        return new MKOfflineMap().getUpdateInfo(cityId);
    }

    @Test
    public void browseCitiesAndDownloadOneOnWifiOnlyWithItsNotification() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        OfflineMapActivity activity = openFromStart();
        // The city list loads after the screen opens, so the first row is awaited for up to 3000
        // ms.
        assertTrue(AppHost.waitFor(() -> row(activity, "北京市") != null, 3000));
        assertEquals("55.3M", progress(activity, "北京市"));
        // A province opens to its cities.
        assertNull(row(activity, "杭州市"));
        // This uses the Activity overload, which clicks the province name's parent layout; idle
        // lets the expanded cities be laid out before the check.
        find(activity, "浙江省").performClick();
        AppHost.idle();
        assertNotNull(row(activity, "杭州市"));

        // Not on Wi-Fi: nothing starts.
        row(activity, "北京市").performClick();
        // On a mobile network the click only shows a toast, and element(1) staying null proves no
        // download was created.
        assertEquals("请在WIFI时再下载", ShadowToast.getTextOfLatestToast());
        assertNull(element(1));

        network(ConnectivityManager.TYPE_WIFI);
        row(activity, "北京市").performClick();
        AppHost.idle();
        // Right after the click the row shows the waiting status; progress only moves once the
        // service has run and looper time passes.
        assertEquals("等待下载", progress(activity, "北京市"));
        ItineraryOfflineTest.runService(UpdateNotificationService.class);
        step(5);
        // Five 200 ms steps reach 50%, so progress runs at 10% per step, and five more finish the
        // map.
        assertEquals("50%", progress(activity, "北京市"));
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_DOWN_ID));
        step(5);
        assertTrue(AppHost.texts(activity).contains("已经下载"));
        assertEquals(MKOLUpdateElement.FINISHED, element(1).status);
        // On finishing, the finish notification is present and the ongoing download notification
        // is gone.
        assertNotNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_DOWN_FINISH_ID));
        assertNull(shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_DOWN_ID));
    }

    /** The province row (its name's parent layout) that shows this name. */
    static View find(Activity activity, String name) {
        // Returns the parent of the view showing the name, or null when no such view is found.
        View text = AppHost.withText(activity.getWindow().getDecorView(), name);
        return text == null ? null : (View) text.getParent();
    }

    @Test
    public void manageDownloadedMapsPauseStartWifiDropAndDelete() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        OfflineMapActivity activity = openFromStart();
        assertTrue(AppHost.waitFor(() -> row(activity, "北京市") != null, 3000));
        row(activity, "北京市").performClick();
        // Ten steps finish the first city; at 10% per step, two steps leave the second at the 20%
        // asserted below.
        step(10);
        row(activity, "上海市").performClick();
        step(2);
        // This button switches to the list of downloaded and in-progress maps, where the finished
        // city and the 20% city both appear.
        activity.findViewById(R.id.achieved_duty).performClick();
        AppHost.idle();
        assertTrue(AppHost.texts(activity).contains("已经下载"));
        assertEquals("20%", progress(activity, "上海市"));

        // One button toggles all downloads, and its label only changes after the confirmation
        // dialog is submitted.
        Button all = (Button) activity.findViewById(R.id.talvator_offline_start_or_pause);
        assertEquals("全部暂停", all.getText().toString());
        all.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        step(3);
        assertEquals(MKOLUpdateElement.SUSPENDED, element(2).status);
        assertEquals("全部开始", all.getText().toString());
        all.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        step(1);
        assertEquals(MKOLUpdateElement.DOWNLOADING, element(2).status);

        // Leaving Wi-Fi pauses the download.
        network(ConnectivityManager.TYPE_MOBILE);
        // Changing the shadow network sends no broadcast by itself, so CONNECTIVITY_ACTION is sent
        // to let the app see the switch to mobile and suspend the download.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        step(2);
        assertEquals(MKOLUpdateElement.SUSPENDED, element(2).status);

        ListView downs = (ListView) activity.findViewById(R.id.talvator_offline_city_list_down);
        View beijing = row(activity, "北京市");
        // Clicking a downloaded row opens a confirmation that removes only that city; delete-all
        // then removes the rest, leaving getAllUpdateInfo empty.
        downs.performItemClick(beijing, downs.getPositionForView(beijing), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        assertNull(element(1));
        assertNotNull(element(2));
        activity.findViewById(R.id.talvator_offline_delete_all).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        assertNull(element(2));
        assertTrue(new MKOfflineMap().getAllUpdateInfo().isEmpty());
    }

    @Test
    public void itineraryMenuDownloadsTheItineraryAndItsCityMaps() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MyItinerariesTest.login("traveler", "travel123");
        Activity list = MyItinerariesTest.openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("成都周边两日自驾"), 5000));
        // Uses the list helpers from MyItinerariesTest to tap the row whose title matches and open
        // its detail screen.
        ItineraryOfflineTest.tap(MyItinerariesTest.findList(list.getWindow().getDecorView()),
                MyItinerariesTest.rowOf(list, "成都周边两日自驾"));
        Activity detail = AppHost.followNext();
        // The menu field is only set once the itinerary has loaded, so it is polled before the
        // menu button is clicked.
        assertTrue(AppHost.waitFor(() -> MyItinerariesTest.popMenu(detail) != null, 5000));
        detail.findViewById(R.id.menu).performClick();
        // The offline button is looked up in PopMenu's private view field by reflection, so
        // renaming that field breaks this test.
        java.lang.reflect.Field menuView = PopMenu.class.getDeclaredField("view");
        menuView.setAccessible(true);
        ((View) menuView.get(MyItinerariesTest.popMenu(detail))).findViewById(R.id.itinerary_offline_btn).performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView mapSize = (TextView) dialog.findViewById(R.id.talvator_offline_item_size);
        // The dialog fills in the map size asynchronously, so its text is awaited before
        // confirming.
        assertTrue(AppHost.waitFor(() -> "34.3M".equals(mapSize.getText().toString()), 5000));
        dialog.findViewById(R.id.talvator_dialog_btn_submit).performClick();

        // Uses the detail activity as its context to check whether the itinerary was stored
        // locally.
        OffLineItineraryImpl store = new OffLineItineraryImpl(detail);
        ItineraryOfflineTest.runService(ItineraryOfflineService.class);
        // Each poll advances the main looper by 200 ms, because the download only progresses as
        // looper time passes; success needs both itinerary 1001 stored and city 5's map finished
        // within 10000 ms.
        assertTrue(AppHost.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            MKOLUpdateElement chengdu = new MKOfflineMap().getUpdateInfo(5);
            return store.isItineraryExist("1001") && chengdu != null && chengdu.status == MKOLUpdateElement.FINISHED;
        }, 10000));
    }
}
