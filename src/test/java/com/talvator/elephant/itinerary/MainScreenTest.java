/*
 * Tests of the main screen's four tabs for the current city, of its pictures, paging, missing
 * network, GPS reminder and back key, together with helpers the other test classes import.
 * freshInstall resets the statics of three app classes and deletes the cached rows of the content
 * provider. put adds rows to the shared in-process server. openMainScreen goes from the launcher
 * activity through its start button. tab selects a page and returns its texts once an awaited one
 * appears. Rows added with put stay on the server except where a test removes them, which only
 * listsShowThePicturesOfTheImageHosts does.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvator.elephant.itinerary.config.SqliteConfigurationSetting;
import com.talvator.elephant.itinerary.events.MainHandle;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.CommunitySreachActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourProductListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TourismProductActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.SettingDialog;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** The main screen: its four tabs filled from the server for the current city, and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void server() throws Exception {
        // Starts the in-process server once for the class.
        TalvatorServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Each test behaves as if it were the first run in a new process.
        freshInstall();
    }

    /** What a new process on a fresh install starts from: no cached lists, no main-screen state kept. */
    static void freshInstall() throws Exception {
        // Clearing the statics and every row under CONTENT_URI drops cookies, kept preferences,
        // cached lists and main-screen state left by earlier tests.
        AppHost.resetStatics(MainHandle.class, HttpCookieHandleImpl.class, SharedPreferencesHelp.class);
        RuntimeEnvironment.getApplication().getContentResolver().delete(SqliteConfigurationSetting.CONTENT_URI, null, null);
    }

    /** Puts a row into a table of the server. */
    static void put(String table, String json) {
        JsonObject row = JsonParser.parseString(json).getAsJsonObject();
        // Adds the row while holding the data object's monitor, so it does not interleave with
        // other code that synchronizes on the same object.
        synchronized (TalvatorServer.data()) {
            TalvatorServer.data().table(table).add(row);
        }
    }

    /** A fresh install: the start page, its button, then the main screen. */
    static MainActivity openMainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent opens the start page, and its button starts the main screen.
        Activity start = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        start.findViewById(R.id.talvator_button_startup).performClick();
        return (MainActivity) AppHost.followNext();
    }

    /** Selects a tab as a swipe does and returns what that tab's page shows once it has loaded. */
    static List<String> tab(MainActivity main, int index, String awaited) throws Exception {
        ViewPager pager = main.getViewPager();
        // Waits up to 5000 ms and returns the page's texts even if the awaited one never shows,
        // leaving the check to the caller.
        pager.setCurrentItem(index);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        AppHost.waitFor(() -> AppHost.texts(page).contains(awaited), 5000);
        return AppHost.texts(page);
    }

    @Test
    public void tabsShowTopicsProductsItinerariesAndCommunityOfTheCurrentCity() throws Exception {
        // The product is tied to the topic through TourismSpecialId T90, so opening the topic
        // should list it.
        put("TourismSpecials", "{TourismSpecialId:'T90',ItemName:'成都美食专题',City:'成都',Remark:'吃遍成都',"
                + "CreateTime:'2015-04-01 09:00:00'}");
        put("TourismProducts", "{Id:'P90',TourismSpecialId:'T90',Title:'成都火锅一日游',City:'成都',Price:99,Days:1,"
                + "Tags:'美食',Poi:'春熙路',Bought:3,Available:true}");
        put("Itineraries", "{SeqId:'1090',ScheduleName:'成都茶馆半日',Creator:'traveler',Days:1,OriginPlace:'成都',"
                + "DestPlace:'成都',Tags:['美食'],Pv:1,CreateDateString:'2015-04-02 10:00:00'}");
        // Two community posts differ in Weight, 5 against 0, and in category.
        put("CommunityContents", "{SeqId:'590',ItemName:'成都自驾停车指南',CategoryRemarks:'guide',Category:'自驾攻略',"
                + "NickName:'行者小李',CreateTime:'2015-04-03 09:00:00',Weight:5,PvTotal:1,Images:[]}");
        put("CommunityContents", "{SeqId:'591',ItemName:'今天川藏线堵车吗',CategoryRemarks:'road',Category:'路况分享',"
                + "NickName:'自驾老王',CreateTime:'2015-04-04 09:00:00',Weight:0,PvTotal:2,Images:[]}");
        MainActivity main = openMainScreen();
        // A fresh install starts in 成都.
        assertEquals("成都", main.getLocationView().getText().toString());

        List<String> topics = tab(main, 0, "成都美食专题");
        assertTrue(topics.toString(), topics.contains("成都美食专题") && topics.contains("吃遍成都"));
        assertFalse(topics.contains("京城印象"));
        // Launches the intent the topic row started and waits for that topic's products.
        Activity topic = AppHost.launch(next(main, "成都美食专题", TourProductListActivity.class));
        AppHost.waitFor(() -> AppHost.texts(topic).contains("成都火锅一日游"), 5000);
        assertTrue(AppHost.texts(topic).toString(), AppHost.texts(topic).contains("成都火锅一日游"));
        List<String> products = tab(main, 1, "成都火锅一日游");
        assertTrue(products.toString(), products.contains("成都火锅一日游") && products.contains("都江堰青城山二日游"));
        assertFalse(products.contains("故宫长城经典三日"));
        // The product row passes the product's Id to the product screen as an extra.
        assertEquals("P90", next(main, "成都火锅一日游", TourismProductActivity.class)
                .getStringExtra("extra_tourism_product_id"));
        List<String> itineraries = tab(main, 2, "成都茶馆半日");
        assertTrue(itineraries.toString(), itineraries.contains("成都茶馆半日"));
        assertFalse(itineraries.contains("北京胡同深度游"));
        assertEquals("1090", next(main, "成都茶馆半日", ItineraryDetailActivity.class).getStringExtra("itinerary_id"));

        // The fourth tab first lists post 590 and not 591. Of the two seeded posts, only 590 has a
        // nonzero Weight.
        List<String> essence = tab(main, 3, "成都自驾停车指南");
        assertTrue(essence.toString(), essence.contains("成都自驾停车指南"));
        assertFalse(essence.contains("今天川藏线堵车吗"));
        assertTrue(main.findViewById(R.id.publish_linear).isShown());
        // 热帖 switches the community content to a list that does include post 591, and 版块 switches
        // it to the sections.
        AppHost.tap(main, "热帖");
        View community = main.findViewById(R.id.community_content);
        AppHost.waitFor(() -> AppHost.texts(community).contains("今天川藏线堵车吗"), 5000);
        assertTrue(AppHost.texts(community).contains("今天川藏线堵车吗"));
        AppHost.tap(main, "版块");
        AppHost.waitFor(() -> AppHost.texts(community).contains("结伴同行"), 5000);
        assertTrue(AppHost.texts(community).toString(), AppHost.texts(community).contains("结伴同行"));
        main.findViewById(R.id.sreachtext).performClick();
        // The search box starts the community search screen rather than searching in place.
        assertEquals(CommunitySreachActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsShowThePicturesOfTheImageHosts() throws Exception {
        ByteArrayOutputStream uploaded = new ByteArrayOutputStream();
        // A 10×10 PNG, Base64-encoded into the Covers row of itinerary 1096, so its cover is
        // recognized by its width of 10.
        Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, uploaded);
        put("Itineraries", "{SeqId:'1096',ScheduleName:'成都骑行一日',Creator:'driver',Days:1,OriginPlace:'成都',"
                + "DestPlace:'成都',Pv:1,CreateDateString:'2015-04-06 10:00:00'}");
        put("Covers", "{SeqId:'1096',Name:'cover',Content:'" + Base64.getEncoder().encodeToString(uploaded.toByteArray()) + "'}");
        put("Itineraries", "{SeqId:'1097',ScheduleName:'成都夜游',Creator:'driver',Days:1,OriginPlace:'成都',"
                + "DestPlace:'成都',Pv:1,CreateDateString:'2015-04-07 10:00:00'}");
        try {
            showsThePictures(openMainScreen());
        } finally { // the other tests list this city's itineraries
            // Both itineraries are removed even when an assertion fails.
            TalvatorServer.data().table("Itineraries").removeIf(row -> Arrays.asList("1096", "1097").contains(row.get("SeqId").getAsString()));
        }
    }

    private static void showsThePictures(MainActivity main) throws Exception {
        // Pictures of width 16 come from the server's seed images, and the uploaded cover has
        // width 10.
        assertEquals("the topic's seed picture", 16, pictureWidth(picture(main, 0, "川西秘境", R.id.talvator_topic_cover_img)));
        assertEquals("the product's, on the cover host", 16, pictureWidth(picture(main, 1, "都江堰青城山二日游", R.id.cover_img)));
        assertEquals("the uploaded cover", 10, pictureWidth(picture(main, 2, "成都骑行一日", R.id.cover_img)));
        ImageView unknown = picture(main, 2, "成都夜游", R.id.cover_img);
        // 1097 has no Covers row, so its picture is expected to stay at width 0 for the whole
        // second.
        assertFalse(AppHost.waitFor(() -> pictureWidth(unknown) > 0, 1000));
    }

    /** The picture of the row with this text on a tab. */
    private static ImageView picture(MainActivity main, int index, String row, int picture) throws Exception {
        tab(main, index, row);
        // When several rows contain the text, the last matching child is kept.
        ListView list = AppHost.find(((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(index).getView(), ListView.class);
        View view = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            view = AppHost.texts(list.getChildAt(i)).contains(row) ? list.getChildAt(i) : view;
        }
        ImageView image = (ImageView) view.findViewById(picture);
        // Waits up to 5000 ms for a loaded picture but returns the view either way.
        AppHost.waitFor(() -> pictureWidth(image) > 0, 5000);
        return image;
    }

    /** The width of the picture loaded from a host, 0 while the view shows its default picture. */
    private static int pictureWidth(ImageView image) {
        // Only a bitmap at most 16 pixels wide counts, so a 10-pixel cover gives 10 and any wider
        // or non-bitmap drawable gives 0.
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() <= 16
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
    }

    /** Taps a row and returns the request for the screen that it opens, checking which screen that is. */
    private static Intent next(Activity screen, String row, Class<?> expected) {
        AppHost.tap(screen, row);
        // Takes the started intent off the queue, so each tap is checked against exactly one
        // start.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void scrollingToTheEndOfAListLoadsItsNextPage() throws Exception {
        // Ten extra 成都 products, P70 to P79, make the product list longer than one page.
        for (int i = 0; i < 10; i++) {
            put("TourismProducts", "{Id:'P7" + i + "',Title:'成都更多产品" + i + "',City:'成都',Price:10,Days:1,Bought:0}");
        }
        MainActivity main = openMainScreen();
        main.getViewPager().setCurrentItem(1);
        ListView list = AppHost.find(((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(1).getView(),
                ListView.class);
        AppHost.waitFor(() -> AppHost.rows(list).getCount() > 0, 5000);
        int firstPage = AppHost.rows(list).getCount();
        // Fewer than 11 rows means the first load did not bring every product.
        assertTrue(firstPage < 11);

        AppHost.scrollToEnd(list);
        AppHost.waitFor(() -> AppHost.rows(list).getCount() > firstPage, 5000);
        // Scrolling to the end loads one more page, so the count grows but at most doubles.
        assertTrue(AppHost.rows(list).getCount() > firstPage && AppHost.rows(list).getCount() <= 2 * firstPage);
    }

    @Test
    public void withoutNetworkATabSaysSoAndStaysEmpty() throws Exception {
        MainActivity main = openMainScreen();
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is switched off after the screen opens, so only the product tab's load meets
        // the missing network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        List<String> products = tab(main, 1, "暂无数据");
        assertTrue(products.toString(), products.contains("暂无数据"));
        assertFalse(products.contains("都江堰青城山二日游"));
        // The tab shows its empty row, and the no-network text appears as a toast.
        assertEquals(main.getString(R.string.talvator_no_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withGpsOffTheFirstTopicsBringAReminderThatCanBeTurnedOff() throws Exception {
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before the main screen opens, so the first topics load brings up the
        // reminder.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity main = openMainScreen();
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null, 5000);
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof SettingDialog && reminder.isShowing());
        assertTrue(AppHost.texts(reminder.getWindow().getDecorView()).contains("在位置设置中打开GPS"));
        ((CheckBox) reminder.findViewById(R.id.is_again_show)).setChecked(true);
        // Ticking the checkbox before cancelling makes the choice that the next screen is expected
        // to respect.
        reminder.findViewById(R.id.cancel).performClick();
        assertFalse(reminder.isShowing());

        ShadowDialog.reset();
        // Only MainHandle's statics are reset, and the preferences are left as they were, so the
        // relaunched screen still sees the ticked choice and shows no reminder.
        main.finish();
        AppHost.resetStatics(MainHandle.class);
        main = (MainActivity) AppHost.launch(new Intent(main, MainActivity.class));
        tab(main, 0, "川西秘境");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aLocatedCityReloadsTopicsFromTheirFirstPage() throws Exception {
        MainActivity main = openMainScreen();
        tab(main, 0, "川西秘境");
        // Fragment 0 of the pager is the topics fragment whose city is changed directly.
        com.talvator.elephant.itinerary.ui.view.fragment.MainTopicFragment topics =
                (com.talvator.elephant.itinerary.ui.view.fragment.MainTopicFragment)
                        ((FragmentPagerAdapter) main.getViewPager().getAdapter()).getItem(0);
        topics.setCity("北京"); // what MainHandle does on LOCATION_SUCCEESS
        topics.notificationDataChange();
        // 京城印象 is a topic of 北京, so finding it shows the list was reloaded for the new city.
        List<String> shown = tab(main, 0, "京城印象");
        assertTrue(shown.toString(), shown.contains("京城印象"));
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity main = openMainScreen();
        // The same key event is dispatched three times. The first press only shows a toast, and
        // after 2300 ms the second press counts as a first press again, so only the third press,
        // within two seconds of it, finishes the screen.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        Thread.sleep(2300);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}
