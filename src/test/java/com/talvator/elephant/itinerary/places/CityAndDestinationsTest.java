/*
 * Drives the screens that pick a new itinerary's places, launched with the Intents the
 * create-itinerary screen sends, and checks the result code and extra each one hands back.
 * CityListActivity is opened with 成都 as the current city. TalvatorScheduleAddActivity is first
 * given coordinates and shows hot destinations, then is opened again so typed text can bring up
 * suggestions in a pop-up. inPopup() looks only in windows other than the activities' base
 * windows, so it finds views in pop-ups.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.CityListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorScheduleAddActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * A new itinerary's departure city (the province list) and destinations (hot ones near the
 * departure, and suggestions for typed text), by the Intents the create-itinerary screen sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class CityAndDestinationsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before the test because provinces, hot places and suggestions come from this
        // server.
        TalvatorServer.start();
    }

    /** The shown view with this text in a pop-up window over the screens. */
    static View inPopup(String text) {
        // The shadow window manager lists the root view of every window that has been added.
        ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        for (View root : windows.getViews()) {
            // Windows of type TYPE_BASE_APPLICATION are skipped, so only pop-ups are searched; the
            // first match wins.
            View found = ((WindowManager.LayoutParams) root.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION
                    ? null : AppHost.withText(root, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void departureCityThenAHotDestinationAndATypedSuggestionAreHandedBack() throws Exception {
        Intent cities = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class);
        Activity cityList = AppHost.launch(cities.putExtra(CityListActivity.CURRENT_CITY, "成都"));
        // The province list loads asynchronously; 云南 showing means it has arrived.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(cityList).contains("云南"), 10000));
        ((ExpandableListView) cityList.findViewById(R.id.city_list)).expandGroup(1);
        // Idling lets the expanded group lay out its cities so that 大理 can be tapped.
        AppHost.idle();
        DelicacyDetailTest.tap(cityList, "大理");
        // The picked city comes back under DEPARTURE_PLACE_RESULT_CODE as a CityViewModel under
        // "departure_result_tag".
        assertEquals(CreateItineraryActivity.DEPARTURE_PLACE_RESULT_CODE, shadowOf(cityList).getResultCode());
        assertEquals("大理", ((CityViewModel) shadowOf(cityList).getResultIntent()
                .getSerializableExtra("departure_result_tag")).getCity());

        Intent add = new Intent(RuntimeEnvironment.getApplication(), TalvatorScheduleAddActivity.class)
                .putExtra(TalvatorScheduleAddActivity.AROUNDPLACE, "25.040609,102.712251");
        Activity hot = AppHost.launch(add);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(hot).contains("香格里拉"), 10000));
        // For this point, 大理 is listed before 香格里拉.
        assertTrue(AppHost.texts(hot).indexOf("大理") < AppHost.texts(hot).indexOf("香格里拉"));
        DelicacyDetailTest.tap(hot, "大理");
        assertEquals(CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE, shadowOf(hot).getResultCode());
        // The hot pick comes back under SCHEDULE_PLACE_RESULT_CODE as a string holding the place
        // id 9001.
        assertTrue(shadowOf(hot).getResultIntent().getStringExtra("schedule_result_tag").contains("9001"));

        // The same Intent is launched again, giving a fresh screen for the typed search.
        Activity typed = AppHost.launch(add);
        // Typing 香格 into the EditText inside the search container brings up suggestions in a
        // pop-up window, not in the activity's own view tree.
        AppHost.find(typed.findViewById(R.id.itinerary_add_search), EditText.class).setText("香格");
        assertTrue(AppHost.waitFor(() -> inPopup("香格里拉") != null, 10000));
        DelicacyDetailTest.tap(inPopup("香格里拉"));
        assertEquals(CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE, shadowOf(typed).getResultCode());
        // A suggestion hands back the same result code as a hot pick, here with id 9003.
        assertTrue(shadowOf(typed).getResultIntent().getStringExtra("schedule_result_tag").contains("9003"));
    }
}
