/*
 * Checks that a summary of the active itinerary is written to the local store and can be read
 * back, either when ItinerarySummaryService is started directly or when UpdateItineraryTimerTask
 * starts it. activeCopy logs in, fetches the itinerary from the test server and saves it as the
 * active copy, with no summary stored yet. Each test then runs the service and polls the store,
 * because the summary is written off the test thread.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.talvator.elephant.itinerary.business.impl.SingleRoadBookDetailsImpl;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.ItinerarySummaryService;
import com.talvator.elephant.itinerary.task.UpdateItineraryTimerTask;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The active itinerary: its summary is built from the cached copy, on request or by the update timer, and read back. */
@RunWith(RobolectricTestRunner.class)
public class ActiveItineraryTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** Logs in and caches this itinerary as the active copy, as the app does; no summary yet. */
    static ItinerarySqliteHandleImpl activeCopy(String id) throws Exception {
        MyItinerariesTest.login("traveler", "travel123");
        Context app = RuntimeEnvironment.getApplication();
        ItinerarySqliteHandleImpl store = new ItinerarySqliteHandleImpl(app.getContentResolver());
        ItineraryViewModel model = new SingleRoadBookDetailsImpl(app).getOtherRoadBookItineraryDetails(id);
        assertNotNull(model);
        assertTrue(store.saveItineraryViewModel(model, true, "traveler"));
        // Checking for no summary first ensures that any summary found later was written by the
        // service and was not left over.
        assertNull(store.queryItinerarySummary(id, "traveler", null));
        return store;
    }

    @Test
    public void summaryServiceSavesTheActiveItinerarysSummary() throws Exception {
        ItinerarySqliteHandleImpl store = activeCopy("1001");
        Bundle extras = new Bundle();
        // The itinerary id goes in a nested Bundle stored under EXTRA_DATA, not directly in the
        // intent's extras.
        extras.putString(ItinerarySummaryService.EXTRA_ITINERARY_ID, "1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItinerarySummaryService.class)
                .putExtra(ItinerarySummaryService.EXTRA_DATA, extras);
        Robolectric.buildService(ItinerarySummaryService.class, intent).create().startCommand(0, 1);

        // Polls for up to five seconds; the title and the two days checked next come from the test
        // server's data for itinerary 1001.
        assertTrue(AppHost.waitFor(() -> store.queryItinerarySummary("1001", "traveler", null) != null, 5000));
        ItinerarySummary summary = store.queryItinerarySummary("1001", "traveler", null);
        assertEquals("1001", summary.getItineraryId());
        assertEquals("成都周边两日自驾", summary.getTitle());
        assertEquals(2, summary.getDays());
    }

    @Test
    public void updateTimerRenewsTheActiveItinerarysSummary() throws Exception {
        ItinerarySqliteHandleImpl store = activeCopy("1002");
        Context app = RuntimeEnvironment.getApplication();
        // The timer task is run once, directly on the test thread, instead of waiting for a timer.
        new UpdateItineraryTimerTask(app).run();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Resolving the started intent through the package manager shows that it targets
        // ItinerarySummaryService.
        ResolveInfo service = app.getPackageManager().resolveService(started, 0);
        assertEquals(ItinerarySummaryService.class.getName(), service.serviceInfo.name);
        // Robolectric only records started services and does not run them, so the test builds the
        // service with that same intent.
        Robolectric.buildService(ItinerarySummaryService.class, started).create().startCommand(0, 1);

        assertTrue(AppHost.waitFor(() -> store.queryItinerarySummary("1002", "traveler", null) != null, 5000));
        assertEquals("1002", store.queryItinerarySummary("1002", "traveler", null).getItineraryId());
    }
}
