package com.talvator.elephant.itinerary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.activity.PersonalContentActivity;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in with account and password or with QQ/Weibo, from the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Before
    public void newProcess() throws Exception {
        AppHost.resetStatics(HttpCookieHandleImpl.class, SharedPreferencesHelp.class);
    }

    /** The app from its launcher to the main screen (start page already seen). */
    static Activity mainScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE).edit()
                .putBoolean("Activity_Name", true).commit();
        AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return AppHost.followNext();
    }

    static Activity click(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        AppHost.idle();
        return AppHost.followNext();
    }

    /** Main screen -> personal centre -> avatar -> login screen. */
    static Activity loginScreen() throws Exception {
        return click(click(mainScreen(), R.id.talvator_main_personal), R.id.head_portrait);
    }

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
        assertFalse(app.getSharedPreferences("com.talvator.elephant.itinerary_cookie", Context.MODE_PRIVATE)
                .getString(".ASPXAUTH", "").isEmpty());

        Activity personal = click(main, R.id.talvator_main_personal);
        assertEquals("行者小李", ((TextView) personal.findViewById(R.id.nick_name)).getText().toString());

        Activity login = AppHost.launch(new Intent(personal, LoginActivity.class));
        assertEquals("traveler", ((ExpandEditText) login.findViewById(R.id.accountEdt)).getText().toString());
        assertEquals("travel123", ((EditText) login.findViewById(R.id.passwordEdt)).getText().toString());
    }

    @Test
    public void wrongPasswordEmptyFieldOrNoNetworkShowTheAppsMessageAndStayLoggedOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Activity login = AppHost.launch(new Intent(app, LoginActivity.class));
        typeAndSubmit(login, "traveler", "wrong");
        assertTrue(AppHost.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(login.findViewById(R.id.talvator_login_btn).isEnabled());

        typeAndSubmit(login, "traveler", "");
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());

        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        login = AppHost.launch(new Intent(app, LoginActivity.class));
        typeAndSubmit(login, "traveler", "travel123");
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        assertFalse(HttpCookieHandleImpl.getInstance(app).isLogin());
    }

    @Test
    public void qqAndWeiboSignInAnswerWithAnErrorAndTheUserStaysLoggedOut() throws Exception {
        Activity login = loginScreen();
        login.findViewById(R.id.qq_login).performClick();
        AppHost.idle();
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.weibo_login).performClick();
        AppHost.idle();
        assertEquals("微博登陆异常", ShadowToast.getTextOfLatestToast());
        assertFalse(HttpCookieHandleImpl.getInstance(login).isLogin());
        assertFalse(login.isFinishing());
    }
}
