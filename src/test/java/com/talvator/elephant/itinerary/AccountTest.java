/*
 * Drives the real login, logout and forced-offline flows through the app's screens against the
 * test server, checking toasts, stored cookies, the server's account rows and the screens the app
 * opens. The static helpers build on one another: mainScreen starts from the launcher, click
 * follows each screen change, and logIn waits for the login to finish on its background work.
 * Statics of the cookie keeper and the preferences helper are cleared before each test so every
 * test starts logged out on its own application.
 */
package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAlertDiag;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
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

import java.util.Collections;

/** Logging in (account and password, QQ/Weibo), logging out and being forced offline. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The server starts once for the whole class;
     * expiredSessionLeadsToReloginPromptWhoseSubmitOpensLogin stops and starts it again and leaves
     * it running.
     */
    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /**
     * Without this reset, the singletons would keep the login state and Context of an earlier
     * test.
     */
    @Before
    public void newProcess() throws Exception {
        AppHost.resetStatics(HttpCookieHandleImpl.class, SharedPreferencesHelp.class);
    }

    /** The app from its launcher to the main screen (start page already seen). */
    static Activity mainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is written before the launch because the launcher screen reads it at start-up;
        // followNext then opens the screen the launcher asked for.
        app.getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE).edit()
                .putBoolean("Activity_Name", true).commit();
        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return AppHost.followNext();
    }

    static Activity click(Activity screen, int id) throws Exception {
        // The click is followed by idle so the work it posts to the main looper runs, and
        // followNext starts whatever screen that work asked for; it returns null if none.
        screen.findViewById(id).performClick();
        AppHost.idle();
        return AppHost.followNext();
    }

    /** Main screen -> personal centre -> avatar -> login screen. */
    static Activity loginScreen() throws Exception {
        return click(click(mainScreen(), R.id.talvator_main_personal), R.id.head_portrait);
    }

    /**
     * Nothing is idled or awaited here; each caller waits in the way its case needs.
     */
    static void typeAndSubmit(Activity login, String account, String pwd) {
        ((ExpandEditText) login.findViewById(R.id.accountEdt)).setText(account);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(pwd);
        login.findViewById(R.id.talvator_login_btn).performClick();
    }

    /** Logs in through the login screen and returns the screen the app opens then. */
    static Activity logIn(String account, String pwd) throws Exception {
        Activity login = loginScreen();
        typeAndSubmit(login, account, pwd);
        final Context app = RuntimeEnvironment.getApplication();
        // The login runs off the main thread, so waitFor polls isLogin for up to ten seconds while
        // draining the looper; the assertion fails if it never turns true.
        assertTrue(AppHost.waitFor(() -> HttpCookieHandleImpl.getInstance(app).isLogin(), 10000));
        AppHost.idle();
        return AppHost.followNext();
    }

    @Test
    public void passwordLoginShowsUserInPersonalCentreAndIsRememberedOnTheLoginScreen() throws Exception {
        Activity main = logIn("traveler", "travel123");
        assertTrue(main instanceof MainActivity);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Context app = RuntimeEnvironment.getApplication();
        // A non-empty ".ASPXAUTH" value in the cookie preferences is this test's evidence that the
        // session cookie was stored.
        assertFalse(app.getSharedPreferences("com.talvator.elephant.itinerary_cookie", Context.MODE_PRIVATE)
                .getString(".ASPXAUTH", "").isEmpty());

        Activity personal = click(main, R.id.talvator_main_personal);
        assertEquals("行者小李", ((TextView) personal.findViewById(R.id.nick_name)).getText().toString());

        // Opening the login screen again, rather than following the app, checks that the account
        // and password were saved for the next visit.
        Activity login = AppHost.launch(new Intent(personal, LoginActivity.class));
        assertEquals("traveler", ((ExpandEditText) login.findViewById(R.id.accountEdt)).getText().toString());
        assertEquals("travel123", ((EditText) login.findViewById(R.id.passwordEdt)).getText().toString());
    }

    @Test
    public void loginAskedForByAScreenReturnsToThatScreen() throws Exception {
        MainActivity main = (MainActivity) mainScreen();
        // Page 3 is where the publish button is shown; tapping it while logged out makes the app
        // open the login screen.
        main.getViewPager().setCurrentItem(3);
        AppHost.idle();
        assertTrue(main.findViewById(R.id.publish_linear).isShown());
        Activity login = click(main, R.id.publish_linear);
        assertTrue(login instanceof LoginActivity);
        typeAndSubmit(login, "driver", "drive456");
        // The login screen finishes itself on success; followNext returning null shows it opened
        // nothing new, so the user lands back on the main screen.
        assertTrue(AppHost.waitFor(login::isFinishing, 10000));
        assertTrue(HttpCookieHandleImpl.getInstance(main).isLogin());
        assertEquals(null, AppHost.followNext());
    }

    @Test
    public void wrongPasswordEmptyFieldOrNoNetworkShowTheAppsMessageAndStayLoggedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity login = AppHost.launch(new Intent(app, LoginActivity.class));
        assertEquals("账号", ((ExpandEditText) login.findViewById(R.id.accountEdt)).findEditText().getHint().toString());
        typeAndSubmit(login, "traveler", "wrong");
        assertTrue(AppHost.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(login.findViewById(R.id.talvator_login_btn).isEnabled());

        typeAndSubmit(login, "traveler", "");
        // No waiting is needed here: the empty-password toast already shows when performClick
        // returns.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.talvator_login_btn).isEnabled());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection; a fresh login screen is launched
        // and its toast is checked right after the click.
        shadowOf(network).setActiveNetworkInfo(null);
        login = AppHost.launch(new Intent(app, LoginActivity.class));
        typeAndSubmit(login, "traveler", "travel123");
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(HttpCookieHandleImpl.getInstance(app).isLogin());
    }

    @Test
    public void qqAndWeiboSignInAnswerWithAnErrorAndTheUserStaysLoggedOut() throws Exception {
        Activity login = loginScreen();
        // Each third-party sign-in ends in an error toast; the login screen must stay open and the
        // app logged out.
        login.findViewById(R.id.qq_login).performClick();
        AppHost.idle();
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.weibo_login).performClick();
        AppHost.idle();
        assertEquals("微博登陆异常", ShadowToast.getTextOfLatestToast());
        assertFalse(HttpCookieHandleImpl.getInstance(login).isLogin());
        assertFalse(login.isFinishing());
    }

    static Activity settingsOf(Activity main) throws Exception {
        return click(click(main, R.id.talvator_main_personal), R.id.settings);
    }

    static void shareLocation(String account) {
        // Writes 1 under "location_share" plus the account before logging in; with this set, the
        // logout test expects the server's Online flag to turn true after login and false after
        // logout.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting_shareed", Context.MODE_PRIVATE).edit()
                .putInt("location_share" + account, 1).commit();
    }

    static Boolean online(String account) {
        JsonObject row = TalvatorServer.data().find("Accounts", "Account", account);
        // A row without an "Online" field gives null, so checks for TRUE or FALSE keep waiting
        // instead of failing.
        return row.has("Online") ? row.get("Online").getAsBoolean() : null;
    }

    /** Tells the activity manager that the app's screen is on top, as the device would. */
    static void onTop(Activity screen) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The test activity manager reports no tasks on its own, so app code that asks which
        // screen is on top needs this single task.
        task.topActivity = screen.getComponentName();
        shadowOf((ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    @Test
    public void logoutFromSettingsAfterConfirmationClearsLoginAndSendsOfflineStatus() throws Exception {
        shareLocation("traveler");
        Activity settings = settingsOf(logIn("traveler", "travel123"));
        assertTrue(AppHost.waitFor(() -> Boolean.TRUE.equals(online("traveler")), 10000));

        settings.findViewById(R.id.talvator_btn_signout).performClick();
        // The signout button does not log out at once; it opens a confirmation dialog, and only
        // its submit button goes on.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.talvator_dialog_btn_submit).performClick();
        AppHost.idle();

        assertTrue(AppHost.followNext() instanceof MainActivity);
        assertFalse(HttpCookieHandleImpl.getInstance(settings).isLogin());
        // All cookie preferences must be gone after logout, not just the session key.
        assertTrue(settings.getSharedPreferences("com.talvator.elephant.itinerary_cookie", Context.MODE_PRIVATE)
                .getAll().isEmpty());
        assertTrue(AppHost.waitFor(() -> Boolean.FALSE.equals(online("traveler")), 10000));
    }

    @Test
    public void expiredSessionLeadsToReloginPromptWhoseSubmitOpensLogin() throws Exception {
        Activity settings = settingsOf(logIn("traveler", "travel123"));
        onTop(settings);
        // Restarting the server before toggling location share is how this test produces the
        // expired session in its name.
        TalvatorServer.stop();
        TalvatorServer.start();
        ((CheckBox) settings.findViewById(R.id.location_share_on_off)).setChecked(true);

        // The lambda can only capture effectively final locals, so the one-element array carries
        // the screen that followNext returned out of the polling loop.
        Activity[] prompt = new Activity[1];
        assertTrue(AppHost.waitFor(() -> (prompt[0] = AppHost.followNext()) != null, 10000));
        assertTrue(prompt[0] instanceof TalvatorAlertDiag);
        assertTrue(AppHost.texts(prompt[0]).contains("你已被其它设备强制下线了，是否要重新登录？"));
        assertFalse(HttpCookieHandleImpl.getInstance(settings).isLogin());
        assertTrue(click(prompt[0], R.id.talvator_dialog_btn_submit) instanceof LoginActivity);
    }

    @Test
    public void chatConflictLeadsToReloginPromptWhoseCancelOpensMainScreen() throws Exception {
        Activity main = logIn("traveler", "travel123");
        onTop(main);
        // After this disconnect and idle, the app must have logged out and opened the relogin
        // prompt; its cancel button leads to the main screen.
        EMChatManager.getInstance().disconnect(-1014);
        AppHost.idle();
        Activity prompt = AppHost.followNext();
        assertTrue(prompt instanceof TalvatorAlertDiag);
        assertFalse(HttpCookieHandleImpl.getInstance(main).isLogin());
        assertTrue(click(prompt, R.id.talvator_dialog_btn_cancel) instanceof MainActivity);
    }
}
