/*
 * Tests of offline copies of my itineraries: downloading one, reading the list and the detail with
 * the network off, and deleting the copy. runService does Android's work of creating a started
 * service, because Robolectric only records the start. The static helpers tap, trackRows and shown
 * are also used by other test classes. OffLineItineraryImpl is queried directly to check what was
 * stored, and track rows are counted through the content provider.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.ItineraryOfflineService;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryOfflineActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Offline copies of my itineraries: download, read without network, remove. */
@RunWith(RobolectricTestRunner.class)
public class ItineraryOfflineTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the in-process server that answers the list and detail requests.
        TalvatorServer.start();
    }

    /**
     * Does Android's part for a service of this type that the app started: takes a copy of the
     * intent as the system does (through a Parcel), creates the service and hands it the copy.
     * Services started before it are passed over; it waits a while for the app to start it,
     * without running the main looper meanwhile.
     */
    static <T extends Service> T runService(Class<T> type) throws Exception {
        // The wait is measured by wall clock, and the main looper is not run in between, so only
        // the app's background threads can start the service meanwhile.
        long end = System.currentTimeMillis() + 5000;
        Intent intent = null;
        while (intent == null && System.currentTimeMillis() < end) {
            // Each call takes one entry off the queue, so starts of other service types are
            // dropped for good.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                Thread.sleep(20);
            } else if (type.getName().equals(next.getComponent().getClassName())) {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                next.writeToParcel(parcel, 0);
                // Rewinds the parcel so that reading starts at the written intent and not at its
                // end.
                parcel.setDataPosition(0);
                intent = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
            }
        }
        // Fails with the service class name if no matching start came within 5000 ms.
        assertNotNull(type.getName(), intent);
        T service = Robolectric.buildService(type, intent).create().get();
        // create runs only onCreate, so onStartCommand is called here with start id 1 to deliver
        // the intent.
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    static void tap(ListView list, View row) {
        // The position comes from the row view itself, so the tap matches the row even after the
        // list has scrolled.
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        // Runs the work the item click posted, such as starting the next activity.
        AppHost.idle();
    }

    static int trackRows(String itineraryId) {
        // Counts the track rows stored under the name "<itineraryId>-track", so 0 means no track
        // was saved.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                SqliteConfigurationSetting.ItineraryTrackTable.TRACK_URI, null, "name = ?",
                new String[] {itineraryId + "-track"}, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Lets the list lay out its rows again, then tells whether the row's view with this id shows. */
    static boolean shown(Activity activity, String title, int id) {
        // Runs 50 ms of main-looper work so rows rebuilt after a change are laid out before they
        // are looked up.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        View row = MyItinerariesTest.rowOf(activity, title);
        // A row that is not laid out gives false instead of failing, so callers can keep polling.
        return row != null && row.findViewById(id).isShown();
    }

    @Test
    public void downloadMineThenReadItOfflineThenRemoveIt() throws Exception {
        MyItinerariesTest.login("traveler", "travel123");
        MyItineraryListActivity list = MyItinerariesTest.openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("成都周边两日自驾"), 5000));
        list.findViewById(R.id.talvator_itinerary_download_offline_btn).performClick();
        ItineraryOfflineActivity offline = (ItineraryOfflineActivity) AppHost.followNext();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(offline).contains("成都周边两日自驾"), 5000));

        ListView rows = MyItinerariesTest.findList(offline.getWindow().getDecorView());
        tap(rows, MyItinerariesTest.rowOf(offline, "成都周边两日自驾"));
        // Starting the download records a service start, and runService then creates the service
        // and delivers the intent.
        offline.findViewById(R.id.talvator_start_offline_btn).performClick();
        runService(ItineraryOfflineService.class);
        OffLineItineraryImpl store = new OffLineItineraryImpl(offline);
        // Only 1001 was selected, so it and its two track rows are stored, and 1003 is not.
        assertTrue(AppHost.waitFor(() -> store.isItineraryExist("1001") && trackRows("1001") == 2, 5000));
        assertFalse(store.isItineraryExist("1003"));
        // The finished icon shows on the row once the service reports that the copy is done.
        assertTrue(AppHost.waitFor(() -> shown(offline, "成都周边两日自驾", R.id.talvator_itinerary_finished_icon), 3000));

        // Without network the list and the detail come from the offline copy.
        OfflineMapTest.network(-1);
        // The list is opened after the network is switched off, so it is built from the stored
        // copies.
        MyItineraryListActivity offlineList = MyItinerariesTest.openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(offlineList).contains("成都周边两日自驾"), 5000));
        // Only downloaded itineraries are listed offline.
        assertFalse(AppHost.texts(offlineList).contains("乐山大佛一日游"));
        ListView mine = MyItinerariesTest.findList(offlineList.getWindow().getDecorView());
        tap(mine, MyItinerariesTest.rowOf(offlineList, "成都周边两日自驾"));
        Activity detail = AppHost.followNext();
        assertTrue(detail instanceof MyItineraryDetailActivity);
        // The detail text comes from the stored copy.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(detail).contains("都江堰-锦里客栈"), 5000));

        // Remove the offline copy.
        offline.findViewById(R.id.talvator_itinerary_list_delete).performClick();
        // The list's delete button shows a delete control on each row, which takes a layout pass
        // to appear.
        assertTrue(AppHost.waitFor(() -> shown(offline, "成都周边两日自驾", R.id.talvator_itinerary_delete), 3000));
        MyItinerariesTest.rowOf(offline, "成都周边两日自驾").findViewById(R.id.talvator_itinerary_delete).performClick();
        // Deleting asks for confirmation in a dialog, and the copy is removed only after it is
        // confirmed.
        ShadowDialog.getLatestDialog().findViewById(R.id.talvator_dialog_btn_submit).performClick();
        assertTrue(AppHost.waitFor(() -> !store.isItineraryExist("1001"), 5000));
    }

    @Test
    public void joinedListThatFailsToLoadEndsEmpty() throws Exception {
        // Not signed in: the server refuses the joined list.
        Activity offline = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ItineraryOfflineActivity.class)
                .putExtra(MyItineraryListActivity.PAGE_INDEX, 1));
        // PAGE_INDEX 1 opens the joined list, and without sign-in its load fails and the list ends
        // with its no-more-data row.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(offline).contains("没有更多数据了"), 5000));
        assertEquals("参与路书离线下载", ((android.widget.TextView) offline.findViewById(
                R.id.talvator_activity_offline_list_title)).getText().toString());
    }
}
