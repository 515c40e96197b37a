/*
 * Exercises the settings centre, the about and QR download pages and the cache-deleting service
 * under Robolectric, with the local test server started once per class. Before each test the
 * static state of HttpCookieHandleImpl and SharedPreferencesHelp is reset; the sharing test calls
 * the same reset part-way through to stand for an app restart that keeps stored preferences.
 * Location sharing is checked in two places: the server's online status for the account, and the
 * int stored in the "setting_shareed" preferences under "location_share" plus the account name.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.DeleteCacheFileService;
import com.talvator.elephant.itinerary.ui.view.activity.AboutActivity;
import com.talvator.elephant.itinerary.ui.view.activity.AppSettingsCenterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorDownloadTwoMarkActivity;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The settings screen's location sharing and version check, the about and QR pages, the cache service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Clearing these classes' statics is what stands for a new process here; shared
        // preferences are not cleared, so values stored before the reset are still read after it.
        AppHost.resetStatics(HttpCookieHandleImpl.class, SharedPreferencesHelp.class);
    }

    /**
     * The key is "location_share" followed by the account, so traveler's flag is
     * "location_sharetraveler". The -1 default used below tells a missing key apart from a stored
     * 0.
     */
    private static SharedPreferences sharing() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting_shareed", Context.MODE_PRIVATE);
    }

    @Test
    public void locationSharingTurnsOnAndOffWithOnlineStatusAndIsKeptAcrossRestarts() throws Exception {
        Activity settings = AccountTest.settingsOf(AccountTest.logIn("traveler", "travel123"));
        CheckBox share = (CheckBox) settings.findViewById(R.id.location_share_on_off);
        assertTrue(share.isShown());
        assertFalse(share.isChecked());
        // Right after login, sharing is off and 0 is already stored, not merely absent.
        assertEquals(0, sharing().getInt("location_sharetraveler", -1));

        // Checking the box must make traveler online on the server and store 1; the wait polls for
        // up to 10 seconds because the server sees the change only later.
        share.setChecked(true);
        assertTrue(AppHost.waitFor(() -> Boolean.TRUE.equals(AccountTest.online("traveler")), 10000));
        assertEquals(1, sharing().getInt("location_sharetraveler", -1));

        // After the reset the relaunched settings screen shows the box checked from the stored 1;
        // unchecking it takes traveler offline and stores 0.
        newProcess();
        settings = AppHost.launch(new Intent(settings, AppSettingsCenterActivity.class));
        share = (CheckBox) settings.findViewById(R.id.location_share_on_off);
        assertTrue(share.isChecked());
        share.setChecked(false);
        assertTrue(AppHost.waitFor(() -> Boolean.FALSE.equals(AccountTest.online("traveler")), 10000));
        assertEquals(0, sharing().getInt("location_sharetraveler", -1));
    }

    @Test
    public void sharingIsTheLoggedInAccountsOwnSetting() throws Exception {
        // Traveler turns sharing on, logs in and is online, then logs out; driver's settings must
        // then show the box unchecked, so the flag belongs to one account.
        AccountTest.shareLocation("traveler");
        AccountTest.logIn("traveler", "travel123");
        assertTrue(AppHost.waitFor(() -> Boolean.TRUE.equals(AccountTest.online("traveler")), 10000));
        TalvatorApplication.getInstance().logout();

        Activity settings = AccountTest.settingsOf(AccountTest.logIn("driver", "drive456"));
        assertFalse(((CheckBox) settings.findViewById(R.id.location_share_on_off)).isChecked());
    }

    @Test
    public void versionCheckSaysTheAppIsUpToDate() throws Exception {
        Activity settings = AccountTest.settingsOf(AccountTest.mainScreen());
        // The version button must end in the "already the latest version" toast.
        settings.findViewById(R.id.talvator_btn_version).performClick();
        AppHost.idle();
        assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsAboutAndDownloadPagesHaveATitleBarThatGoesBack() throws Exception {
        Activity personal = AccountTest.click(AccountTest.mainScreen(), R.id.talvator_main_personal);
        // The about page is reached from the personal centre and must show its title and "1.0".
        Activity about = AccountTest.click(personal, R.id.about_talvator);
        assertTrue(about instanceof AboutActivity);
        assertTrue(AppHost.texts(about).contains("关于行动派"));
        assertTrue(AppHost.texts(about).contains("1.0"));

        Activity settings = AccountTest.click(personal, R.id.settings);
        Activity download = AccountTest.click(settings, R.id.talvator_btn_code);
        assertTrue(download instanceof TalvatorDownloadTwoMarkActivity);
        ImageView code = (ImageView) download.findViewById(R.id.talvator_show_two_code);
        // The QR image arrives later; the wait passes once the image view holds a BitmapDrawable
        // instead of its initial grey drawable.
        assertTrue("the QR code, not the grey stand-by", AppHost.waitFor(() -> code.getDrawable() instanceof BitmapDrawable, 10000));
        // Each of the three pages shows "返回" on its back view, and clicking that view finishes the
        // page.
        for (Activity screen : new Activity[] {about, settings, download}) {
            assertTrue(AppHost.texts(screen).contains("返回"));
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void cacheServiceDeletesTheCachedImages() throws Exception {
        // A nested file and a top-level file make the service reach into subdirectories. The final
        // check needs the cache directory itself to remain, since list() on a missing directory
        // gives null, not an empty array.
        File dir = new File(AppConstant.CACHE_IMG_PATH, "sub");
        dir.mkdirs();
        new FileOutputStream(new File(dir, "a.jpg")).close();
        new FileOutputStream(new File(AppConstant.CACHE_IMG_PATH, "b.jpg")).close();
        Context app = RuntimeEnvironment.getApplication();
        // handleIntent runs the service's work on the test thread, so deletion is finished before
        // the next line checks the directory.
        Robolectric.buildIntentService(DeleteCacheFileService.class, new Intent(app, DeleteCacheFileService.class))
                .create().handleIntent();
        assertEquals(0, new File(AppConstant.CACHE_IMG_PATH).list().length);
    }
}
