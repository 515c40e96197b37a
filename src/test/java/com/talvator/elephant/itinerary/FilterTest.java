/*
 * Tests of the main screen's filter button. The server is seeded once for the class with a
 * three-day product at 1500 and a 温泉 itinerary in 成都, and every test starts from freshInstall.
 * filter opens the filter screen from the current tab, picks one option and returns the result to
 * the main screen, whose tab is then read again. Other tests check that the itinerary tab's filter
 * screen has no price tab, that a keyword opens a results screen, and that a second main screen
 * left on page 2 refuses to filter.
 */
package com.talvator.elephant.itinerary;

import static com.talvator.elephant.itinerary.MainScreenTest.openMainScreen;
import static com.talvator.elephant.itinerary.MainScreenTest.put;
import static com.talvator.elephant.itinerary.MainScreenTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.ConditionFilterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItinerarySearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourProductListActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Filtering the products and itineraries of the main screen, and searching them by keyword. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
        // Added in @BeforeClass, so every test in this class sees this product and this itinerary
        // beside the server's own rows.
        put("TourismProducts", "{Id:'P80',Title:'成都三日深度游',City:'成都',Price:1500,Days:3,Tags:'人文',Poi:'宽窄巷子',"
                + "Bought:1,Available:true}");
        put("Itineraries", "{SeqId:'1080',ScheduleName:'成都温泉之旅',Creator:'traveler',Days:2,OriginPlace:'成都',"
                + "DestPlace:'成都',Tags:['温泉'],Seaons:[4],Pv:2,CreateDateString:'2015-04-06 10:00:00'}");
    }

    @Before
    public void newProcess() throws Exception {
        MainScreenTest.freshInstall();
    }

    /** Opens the filter screen from the current tab, picks an option of one of its filter tabs. */
    private static void filter(MainActivity main, String filterTab, String option) throws Exception {
        // Options can take time to appear after switching filter tabs, so the option is tapped
        // only once it shows. Picking it ends the filter screen, and returnResult hands the choice
        // to the main screen.
        main.findViewById(R.id.talvator_main_filter).performClick();
        Activity filter = AppHost.followNext();
        AppHost.tap(filter, filterTab);
        AppHost.waitFor(() -> AppHost.texts(filter).contains(option), 5000);
        AppHost.tap(filter, option);
        assertTrue(filter.isFinishing());
        AppHost.returnResult(filter, main);
    }

    @Test
    public void productsFollowTheDaysAndThePriceChosen() throws Exception {
        MainActivity main = openMainScreen();
        tab(main, 1, "都江堰青城山二日游");
        // Checks the filter button's fill color before any filter is chosen.
        assertEquals(0xFF2C9BE8, ((GradientDrawable) main.getmFilter().getDrawable()).getColor().getDefaultColor());
        // P80 has Days 3, so it passes the 3-4 day filter, while 都江堰青城山二日游 is asserted to drop
        // out.
        filter(main, "天数", "3-4天");
        List<String> products = tab(main, 1, "成都三日深度游");
        assertTrue(products.toString(), products.contains("成都三日深度游"));
        assertFalse(products.contains("都江堰青城山二日游"));

        // P80's price of 1500 is above 0-500, so the product list swaps back.
        filter(main, "价格", "0-500元");
        products = tab(main, 1, "都江堰青城山二日游");
        assertTrue(products.toString(), products.contains("都江堰青城山二日游"));
        assertFalse(products.contains("成都三日深度游"));
    }

    @Test
    public void itinerariesFollowATopicThatTheServerOffers() throws Exception {
        MainActivity main = openMainScreen();
        tab(main, 2, "成都周边两日自驾");
        main.findViewById(R.id.talvator_main_filter).performClick();
        Activity filter = AppHost.followNext();
        // From the itinerary tab the filter screen has its own title and no price tab. It is
        // closed without choosing anything.
        assertTrue(AppHost.texts(filter).contains("用户路书筛选"));
        assertFalse(AppHost.texts(filter).contains("价格"));
        filter.finish();

        // 温泉 is the only tag of itinerary 1080, which the topic filter must keep.
        filter(main, "主题", "温泉");
        List<String> itineraries = tab(main, 2, "成都温泉之旅");
        assertTrue(itineraries.toString(), itineraries.contains("成都温泉之旅"));
        assertFalse(itineraries.contains("成都周边两日自驾"));
    }

    @Test
    public void aKeywordOpensTheMatchingProductsOrItineraries() throws Exception {
        MainActivity main = openMainScreen();
        // Each row gives the tab index, the keyword, a title that must be found and a title that
        // must not be found. Tab 1 holds products and tab 2 itineraries.
        String[][] searches = {{"1", "深度", "成都三日深度游", "都江堰青城山二日游"}, {"2", "温泉", "成都温泉之旅", "成都周边两日自驾"}};
        for (String[] search : searches) {
            main.getViewPager().setCurrentItem(Integer.parseInt(search[0]));
            main.findViewById(R.id.talvator_main_filter).performClick();
            Activity filter = AppHost.followNext();
            ((EditText) filter.findViewById(R.id.edittext)).setText(search[1]);
            filter.findViewById(R.id.key_search_button).performClick();
            // Searching ends the filter screen and starts a results screen whose type depends on
            // the tab searched from.
            assertTrue(filter.isFinishing());
            Activity results = AppHost.followNext();
            assertTrue(results instanceof TourProductListActivity || results instanceof ItinerarySearchResultActivity);
            AppHost.waitFor(() -> AppHost.texts(results).contains(search[2]), 5000);
            assertTrue(AppHost.texts(results).toString(), AppHost.texts(results).contains(search[2]));
            assertFalse(AppHost.texts(results).contains(search[3]));
        }
    }

    @Test
    public void theTopicsTabHasNoFilterAlsoOnANewMainScreen() throws Exception {
        MainActivity main = openMainScreen();
        // The old screen is left on page 2, and a second MainActivity is launched over it with
        // FLAG_ACTIVITY_CLEAR_TOP.
        main.getViewPager().setCurrentItem(2);
        // Logging in starts a new main screen over the old one.
        MainActivity again = (MainActivity) AppHost.launch(new Intent(main, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        again.findViewById(R.id.talvator_main_filter).performClick();
        // On that screen the button only shows a toast, and no activity is started.
        assertEquals("不支持筛选", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
