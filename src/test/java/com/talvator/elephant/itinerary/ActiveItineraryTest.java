package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talvator.elephant.itinerary.business.impl.SingleRoadBookDetailsImpl;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.ItinerarySummaryService;
import com.talvator.elephant.itinerary.util.impl.ItinerarySqliteHandleImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The active itinerary: its summary is built from the cached copy and read back. */
@RunWith(RobolectricTestRunner.class)
public class ActiveItineraryTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void summaryServiceSavesTheActiveItinerarysSummary() throws Exception {
        MyItinerariesTest.login("traveler", "travel123");
        Context app = RuntimeEnvironment.getApplication();
        ItinerarySqliteHandleImpl store = new ItinerarySqliteHandleImpl(app.getContentResolver());
        // The active copy, as the app caches it.
        ItineraryViewModel model = new SingleRoadBookDetailsImpl(app).getOtherRoadBookItineraryDetails("1001");
        assertNotNull(model);
        assertTrue(store.saveItineraryViewModel(model, true, "traveler"));
        assertNull(store.queryItinerarySummary("1001", "traveler", null));

        Bundle extras = new Bundle();
        extras.putString(ItinerarySummaryService.EXTRA_ITINERARY_ID, "1001");
        Intent intent = new Intent(app, ItinerarySummaryService.class).putExtra(ItinerarySummaryService.EXTRA_DATA, extras);
        Robolectric.buildService(ItinerarySummaryService.class, intent).create().startCommand(0, 1);

        assertTrue(AppHost.waitFor(() -> store.queryItinerarySummary("1001", "traveler", null) != null, 5000));
        ItinerarySummary summary = store.queryItinerarySummary("1001", "traveler", null);
        assertEquals("1001", summary.getItineraryId());
        assertEquals("成都周边两日自驾", summary.getTitle());
        assertEquals(2, summary.getDays());
    }
}
