package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.share.PopMenu;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.OfflineMapActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.OfflineMapCityView;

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
        TalvatorServer.start();
    }

    /** Connects the device to a network of this type (ConnectivityManager.TYPE_*), or to none if negative. */
    static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** From the main screen: personal centre, settings, offline maps. */
    static OfflineMapActivity openFromStart() throws Exception {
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
        return find(activity.getWindow().getDecorView(), city);
    }

    private static View find(View view, String city) {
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

    @Test
    public void browseAndDownloadACityOnWifi() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        final OfflineMapActivity activity = openFromStart();
        AppHost.waitFor(() -> row(activity, "北京市") != null, 3000);
        System.out.println(AppHost.texts(activity));
        View beijing = row(activity, "北京市");
        beijing.performClick();
        AppHost.idle();
        System.out.println(AppHost.texts(activity));
        for (int i = 0; i < 12; i++) { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); System.out.println(AppHost.texts(activity)); }
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        System.out.println(shadowOf(nm).getAllNotifications());
        System.out.println(AppHost.texts(activity));
    }

    @Test
    public void itineraryMenuDownloadsTheItineraryAndItsCityMaps() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        MyItinerariesTest.login("traveler", "travel123");
        Activity list = MyItinerariesTest.openMyItineraries();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list).contains("成都周边两日自驾"), 5000));
        ItineraryOfflineTest.tap(MyItinerariesTest.findList(list.getWindow().getDecorView()),
                MyItinerariesTest.rowOf(list, "成都周边两日自驾"));
        Activity detail = AppHost.followNext();
        assertTrue(AppHost.waitFor(() -> MyItinerariesTest.popMenu(detail) != null, 5000));
        detail.findViewById(R.id.menu).performClick();
        java.lang.reflect.Field menuView = PopMenu.class.getDeclaredField("view");
        menuView.setAccessible(true);
        ((View) menuView.get(MyItinerariesTest.popMenu(detail))).findViewById(R.id.itinerary_offline_btn).performClick();

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextView mapSize = (TextView) dialog.findViewById(R.id.talvator_offline_item_size);
        assertTrue(AppHost.waitFor(() -> "34.3M".equals(mapSize.getText().toString()), 5000));
        dialog.findViewById(R.id.talvator_dialog_btn_submit).performClick();

        OffLineItineraryImpl store = new OffLineItineraryImpl(detail);
        assertTrue(AppHost.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            if (next != null && next.getComponent().getClassName().endsWith("ItineraryOfflineService")) {
                ItineraryOfflineTest.runNextService();
            } else if (next != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            MKOLUpdateElement chengdu = new MKOfflineMap().getUpdateInfo(5);
            return store.isItineraryExist("1001") && chengdu != null && chengdu.status == MKOLUpdateElement.FINISHED;
        }, 10000));
    }
}
