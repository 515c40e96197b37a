package com.talvator.elephant.itinerary.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.ui.view.activity.AppSettingsCenterActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
import com.talvator.elephant.itinerary.business.impl.GroupSessionLabImpl;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.utils.PreferenceUtils;

import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/** Steps the chat tests share: signing in through the login screen, and another user's messages and calls. */
final class ChatSteps {

    private ChatSteps() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs in on the login screen as a user does, and waits until the app counts as logged in.
     * Each test is a new process for the app: the singletons that keep a context start again.
     */
    static void login(String account, String pwd) throws Exception {
        AppHost.resetStatics(HttpCookieHandleImpl.class, SharedPreferencesHelp.class, PreferenceUtils.class,
                GroupSessionLabImpl.class);
        Activity login = AppHost.launch(new Intent(app(), LoginActivity.class));
        ((ExpandEditText) login.findViewById(R.id.accountEdt)).setText(account);
        ((EditText) login.findViewById(R.id.passwordEdt)).setText(pwd);
        login.findViewById(R.id.talvator_login_btn).performClick();
        if (!AppHost.waitFor(() -> HttpCookieHandleImpl.getInstance(app()).isLogin(), 10000)) {
            throw new AssertionError("login failed for " + account);
        }
        AppHost.idle();
    }

    /** Turns on location sharing with companions in the settings, as the user does. */
    static void shareLocation() throws Exception {
        Activity settings = AppHost.launch(new Intent(app(), AppSettingsCenterActivity.class));
        ((CheckBox) settings.findViewById(R.id.location_share_on_off)).setChecked(true);
        AppHost.idle();
    }

    /** Another user's app, signed in on another device, asks the server for this path (GET). */
    static void otherDevice(String account, String pwd, String path) throws Exception {
        String base = "http://localhost:" + TalvatorServer.port() + "/";
        HttpClient client = HttpClient.newHttpClient();
        String session = client.send(HttpRequest.newBuilder(URI.create(base + "api/Passport/Login?Account=" + account
                + "&Pwd=" + pwd)).build(), HttpResponse.BodyHandlers.discarding()).headers().allValues("Set-Cookie").stream()
                .filter(c -> c.startsWith(TalvatorServer.AUTH_COOKIE)).findFirst().get().split(";")[0];
        client.send(HttpRequest.newBuilder(URI.create(base + path)).header("Cookie", session).build(),
                HttpResponse.BodyHandlers.discarding());
    }

    /** A command message from another account arrives through the chat service. */
    static EMMessage cmd(String fromAccount, String action, Object... attributes) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setFrom(EncryptionHelper.encryptAccount(fromAccount));
        message.addBody(new CmdMessageBody(action));
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] instanceof Integer) {
                message.setAttribute((String) attributes[i], (Integer) attributes[i + 1]);
            } else {
                message.setAttribute((String) attributes[i], (String) attributes[i + 1]);
            }
        }
        EMChatManager.getInstance().receiveMessage(message);
        AppHost.idle();
        return message;
    }

    /** A text message from another account arrives in a group, with its nickname as the app sends it. */
    static EMMessage groupText(String fromAccount, String groupId, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(EncryptionHelper.encryptAccount(fromAccount));
        message.setAttribute("easemob_msg_ext_nickname",
                TalvatorServer.data().find("Accounts", "Account", fromAccount).get("NickName").getAsString());
        message.setChatType(EMMessage.ChatType.GroupChat);
        message.setReceipt(groupId);
        message.addBody(new TextMessageBody(text));
        EMChatManager.getInstance().receiveMessage(message);
        AppHost.idle();
        return message;
    }
}
