/*
 * Signs the user in from the login screen by one of three routes: account and password, QQ, or
 * Weibo. Each route ends in an asynchronous request to the app's own server through HttpHandle.
 * Each server reply, or null when a third-party step fails, goes to sendMessage. On an "ok"
 * status, sendMessage logs in to the Easemob chat service and caches its contact list. Dialog,
 * toast, label and navigation changes are posted as message codes to one Handler, so the network
 * and chat callbacks run that UI work on the handler's thread. The constructor registers this
 * instance with its LoginActivity, which must forward activity results to weiboLoginCallBack for
 * Weibo SSO to finish.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.HanziToPinyin;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.authenticator.AccessTokenKeeper;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.encryption.EncryptionHelper;
import com.talvator.elephant.itinerary.core.exception.HttpException;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.model.domain.User;
import com.talvator.elephant.itinerary.model.enums.Method;
import com.talvator.elephant.itinerary.model.login.WeiboLoginInforParamsModel;
import com.talvator.elephant.itinerary.model.params.QQLoginInfoParamsModel;
import com.talvator.elephant.itinerary.model.params.UserInfoParamsModel;
import com.talvator.elephant.itinerary.sqlite.contentprovider.UserContentProvider;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.util.Base64Util;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;
import com.talvator.elephant.itinerary.util.HttpHandle;
import com.talvator.elephant.itinerary.util.HttpParse;
import com.talvator.elephant.itinerary.util.RequstCallBack;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login Event Handle
 */
public class LoginHandle {

    private final static String TAG = "LoginHandle";

    /**
     * Message codes for the handler below: failed validation, full success, server-reported error,
     * verify label shown, and network error.
     */
    private final static int LOGIN_VALIDATE_FAIL = 1;

    private final static int LOGIN_SUCCESS = 2;

    private final static int LOGIN_SERVICE_ERROR = 3;

    private final static int LOGIN_VISITY_VALIDATE = 4;

    private final static int LOGIN_INTENT_ERROR = 5;

    /**
     * Filled by the QQ flow, either from an existing valid session or from the login dialog's JSON
     * reply, then passed to QQLoginToTalvator.
     */
    private String openId = null;

    private String access_token = null;

    private FragmentActivity context;

    private QQAuth qqAuth;

    private HttpHandle httpHandle;

    private SharedPreferences sharedPreferences = null;

    private SsoHandler mSsoHandler = null;

    private WeiboAuth mWeiboAuth = null;

    /**
     * Read from AccessTokenKeeper in the constructor, so a saved Weibo session can skip SSO.
     * WeiboLoginToTalvator reads its uid, so it must be non-null there.
     */
    private Oauth2AccessToken mAccessToken = null;

    private String uid = null;

    /**
     * Set only by xidpieLogin; stays null for the QQ and Weibo routes, which is why the
     * service-error case checks it.
     */
    private Button login_btn;

    private LoginActivity loginActivity = null;

    private HttpCookieHandle cookieHandle;

    private HttpParse defaultParse;

    private TextView verifyLogin = null;

    private CustomProgressDialog customProgressDialog;

    /**
     * Created with the no-argument constructor, so it binds to the looper of the thread that
     * builds LoginHandle, which here is the activity's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Runs only after both the app server and the chat login succeeded (see
                // loginEasemob). It saves the account, starts application services and resets the
                // share status.
                case LOGIN_SUCCESS:

                    customProgressDialog.cancel();
                    Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
                    SharePreferencesHandle sharePreferencesHandle = new SharePreferencesHandle(context);
                    sharePreferencesHandle.saveAccounts(cookieHandle.getUserInfo().getAccount());
                    ((TalvatorApplication)context.getApplication()).start();
                    SharedPreferencesHelp.setShareStatus(null);
                    ((TalvatorApplication)context.getApplication()).startShareLocation();
                    // A missing "this" extra counts as true. The app then opens MainActivity, and
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the
                    // activities above it. A false value just finishes, returning to whoever
                    // launched the login screen.
                    boolean backMainActivity = context.getIntent().getBooleanExtra("this",true);
                    if(backMainActivity){
                        Intent intent = new Intent(context,MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                    }else{
                        context.finish();
                    }
                    break;
                case LOGIN_SERVICE_ERROR:
                    // Restores the button label changed in xidpieLogin. msg.obj carries the
                    // server's status text or the chat-login message.
                    if (login_btn != null) {
                        login_btn.setEnabled(true);
                        login_btn.setText("登录");
                    }
                    customProgressDialog.cancel();
                    Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                case LOGIN_VALIDATE_FAIL:
                    customProgressDialog.cancel();
                    if(verifyLogin != null){
                        verifyLogin.setVisibility(View.GONE);
                    }
                    Toast.makeText(context, "验证失败", Toast.LENGTH_SHORT).show();
                    break;
                // Posted when a third-party token is sent to the app server, to show the verifying
                // label. The failure cases hide it again.
                case LOGIN_VISITY_VALIDATE:
                    if(verifyLogin != null){
                        verifyLogin.setVisibility(View.VISIBLE);
                    }
                    break;
                case LOGIN_INTENT_ERROR:
                    if(verifyLogin != null){
                        verifyLogin.setVisibility(View.GONE);
                    }
                    customProgressDialog.cancel();
                    TalvatorToast.makeTalvatorToastBottom(context,"网络异常",Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * The argument must be a LoginActivity, or the cast below throws. context is assigned first
     * because initView looks up the verify label through it.
     */
    public LoginHandle(FragmentActivity loginActivity) {

        this.context = loginActivity;

        initView();

        this.loginActivity = (LoginActivity) loginActivity;

        cookieHandle = HttpCookieHandleImpl.getInstance(loginActivity);

        this.defaultParse = new DefaultHttpParseImpl();

        this.httpHandle = new HttpHandleImpl(defaultParse, loginActivity,cookieHandle);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);

        mWeiboAuth = new WeiboAuth(this.context, "YOUR_WEIBO_APP_KEY", "http://www.redirect.example", "follow_app_official_microblog");

        mSsoHandler = new SsoHandler(loginActivity, mWeiboAuth);

        // May return a stored token that has expired; WeiboLogin checks isSessionValid before
        // reusing it.
        mAccessToken = AccessTokenKeeper.readAccessToken(this.context);

        setLoginHandler();

        customProgressDialog = CustomProgressDialog.createDialog(loginActivity);

        customProgressDialog.setMessage("正在验证...");

    }

    private void initView(){
        verifyLogin = (TextView)this.context.findViewById(R.id.talvator_qqLogin_verify);

    }

    private void setLoginHandler() {

        this.loginActivity.setLoginHandle(this);
    }

    /**
     * Empty or null account or password skips the request and re-enables the button. Any exception
     * thrown here is only logged.
     */
    public void xidpieLogin(final String Account, final String pwd, Button login_btn) {

        try {

            if (!"".equals(Account) && Account != null && pwd != null && !"".equals(pwd)) {

                customProgressDialog.show();

                this.login_btn = login_btn;

                this.login_btn.setText("正在登录");

                final UserInfoParamsModel paramsModel = new UserInfoParamsModel();

                paramsModel.setBaseUrl(TalvatorConfigurationSetting.Login);

                paramsModel.setMethod(Method.Get);

                paramsModel.setAccount(Account);

                paramsModel.setPwd(pwd);

                // The two stored identifiers, empty when unset, are sent with every login request
                // so the server can associate this device.
                paramsModel.setBaiduUserId(sharedPreferences.getString("baidu_userid_key", ""));

                paramsModel.setChannelId(sharedPreferences.getString("baidu_chanleid_key", ""));

                httpHandle.requestAsync(paramsModel, new TypeToken<GenericsResultModel<UserModel>>() {
                }.getType(), new RequstCallBack<GenericsResultModel<UserModel>>() {

                    @Override
                    public void success(GenericsResultModel<UserModel> result) {

                        // Only an "ok" status, compared case-insensitively, stores the Base64 form
                        // of the password under the account name. The result is then forwarded
                        // either way.
                        if ("ok".equals(result.getStatus().toLowerCase())) {

                            String pwdStr = Base64Util.encryptBase64(pwd);

                            sharedPreferences.edit().putString(Account, pwdStr).commit();
                        }
                        sendMessage(result);
                    }
                });
            } else {
                login_btn.setEnabled(true);
                TalvatorToast.makeTalvatorToastCenter(context,"请输入账号和密码",Toast.LENGTH_SHORT);
            }

        } catch (Exception e) {

            Log.d(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * QQ Login
     */
    public void QQLoggin() {

        // A session still valid from a previous login is reused without showing the QQ login
        // dialog.
        this.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", this.context);

        if (qqAuth.isSessionValid()) {

            Toast.makeText(this.context, "已经登录", Toast.LENGTH_SHORT).show();

            this.openId = qqAuth.getQQToken().getOpenId();

            this.access_token = qqAuth.getQQToken().getAccessToken();

            this.QQLoginToTalvator(this.access_token, this.openId);//QQ登陆本应用服务器
        } else {
            // Error, cancel and an unparsable reply all reach sendMessage(null), so the user sees
            // the validation-failed toast even when they merely cancelled.
            this.qqAuth.login(this.context, "all", new IUiListener() {
                @Override
                public void onComplete(Object o) {

                    JSONObject jsonObject = JsonConverter.deserializeObject(o.toString());
                    try {

                        openId = jsonObject.getString("openid");

                        access_token = jsonObject.getString("access_token");

                        QQLoginToTalvator(access_token, openId);
                    } catch (JSONException e) {

                        e.printStackTrace();

                        sendMessage(null);
                    }
                }

                @Override
                public void onError(UiError uiError) {

                    sendMessage(null);
                }

                @Override
                public void onCancel() {

                    sendMessage(null);
                }
            });
        }
    }

    /**
     * weibo Login
     */
    public void WeiboLogin() {

        // A saved, still-valid token goes straight to the app server; otherwise SSO authorization
        // is started.
        if (mAccessToken != null && mAccessToken.isSessionValid()) {

            Toast.makeText(this.context, "已经登录", Toast.LENGTH_SHORT).show();

            this.WeiboLoginToTalvator(mAccessToken.getToken());
        } else {

            // The SsoHandler completes only after weiboLoginCallBack passes it the activity
            // result. Exceptions and cancellation here only log or toast, since no progress dialog
            // is showing yet.
            mSsoHandler.authorize(new WeiboAuthListener() {
                @Override
                public void onComplete(Bundle bundle) {

                    mAccessToken = Oauth2AccessToken.parseAccessToken(bundle);

                    // An invalid parsed token is not saved and ends in sendMessage(null).
                    if (mAccessToken.isSessionValid()) {
                        //保存Token
                        AccessTokenKeeper.writeAccessToken(context, mAccessToken);

                        //登陆后台本地服务器
                        WeiboLoginToTalvator(mAccessToken.getToken());
                    } else {
                        String code = bundle.getString("code");
                        sendMessage(null);
                    }
                }

                @Override
                public void onWeiboException(WeiboException e) {

                    Log.d(TAG, "微博登陆失败" + e.getMessage());

                    Toast.makeText(context, "微博登陆异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel() {

                    Log.d(TAG, "微博登陆取消了");
                }
            });
        }
    }

    //weiboLogin callBack
    public void weiboLoginCallBack(int requestCode, int resultCode, Intent data) {

        // Must be called from the hosting activity's result callback so the SSO flow started in
        // WeiboLogin can deliver its token.
        if (mSsoHandler != null) {

            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }


    //Weibo Login Back Method AND Xidpie Login
    private void WeiboLoginToTalvator(String weiboLoginToken) {

        WeiboLoginInforParamsModel wlip = new WeiboLoginInforParamsModel();

        wlip.setBaseUrl(TalvatorConfigurationSetting.WeiboNativeLoginCallBack);

        wlip.setMethod(Method.Get);

        wlip.setAccessToken(weiboLoginToken);

        // Uses the uid of mAccessToken, not a parameter. Both callers reach here only with a
        // valid, non-null token.
        wlip.setAccessKey(mAccessToken.getUid());

        wlip.setBaiduUserId(sharedPreferences.getString("baidu_userid_key", ""));

        wlip.setChannelId(sharedPreferences.getString("baidu_chanleid_key", ""));

        handler.sendEmptyMessage(LOGIN_VISITY_VALIDATE);

        customProgressDialog.show();

        httpHandle.requestAsync(wlip, new TypeToken<GenericsResultModel<UserModel>>() {
        }.getType(), new RequstCallBack<GenericsResultModel<UserModel>>() {
            @Override
            public void success(GenericsResultModel<UserModel> result) {
                super.success(result);
                sendMessage(result);
            }

            // An HttpException shows the network-error toast; any other exception is treated as a
            // failed validation.
            @Override
            public void exception(Exception e) {
                if(e instanceof HttpException){
                    handler.sendEmptyMessage(LOGIN_INTENT_ERROR);
                } else {
                    sendMessage(null);
                }

            }

            @Override
            public void failed(Object obj) {
                super.failed(obj);
                sendMessage(null);
            }
        });
    }

    //QQ Login Back Method AND Xidpie Login
    private void QQLoginToTalvator(String token, String openId) {
        // Unlike the Weibo route, the progress dialog is shown before the verify label is posted;
        // both reach the same handler cases.
        customProgressDialog.show();
        QQLoginInfoParamsModel qqModel = new QQLoginInfoParamsModel();

        qqModel.setAccessToken(token);

        qqModel.setOpenId(openId);

        qqModel.setBaiduUserId(sharedPreferences.getString("baidu_userid_key",""));

        qqModel.setChannellId(sharedPreferences.getString("baidu_chanleid_key",""));

        handler.sendEmptyMessage(LOGIN_VISITY_VALIDATE);

        httpHandle.requestAsync(qqModel, new TypeToken<GenericsResultModel<UserModel>>() {
        }.getType(), new RequstCallBack<GenericsResultModel<UserModel>>() {
            @Override
            public void success(GenericsResultModel<UserModel> result) {

                super.success(result);

                sendMessage(result);
            }

            @Override
            public void exception(Exception e) {
                if(e instanceof HttpException){
                    handler.sendEmptyMessage(LOGIN_INTENT_ERROR);
                } else {
                    sendMessage(null);
                }

            }


        });
    }

    /**
     * Login Send Message
     */
    private void sendMessage(GenericsResultModel<UserModel> resultModel) {

        // A null result means the third-party step or request failed. A non-ok status is passed as
        // text so the handler can toast it. Only an ok status continues, and the handler's success
        // case waits for the chat login result.
        if (resultModel == null) {

            TalvatorApplication.loginSuccess = false;

            this.handler.sendEmptyMessage(LOGIN_VALIDATE_FAIL);
        } else if ("ok".equals(resultModel.getStatus().toLowerCase())) {

            TalvatorApplication.loginSuccess = true;

            // Account and nickname come from the cookie handle's stored user info, not from the
            // reply object.
            this.loginEasemob(this.cookieHandle.getUserInfo().getAccount(), this.cookieHandle.getUserInfo().getNickName());
        } else {
            Message message = new Message();

            message.what = LOGIN_SERVICE_ERROR;

            message.obj = resultModel.getStatus();

            TalvatorApplication.loginSuccess = false;

            this.handler.sendMessage(message);
        }
    }

    /**
     * Logs in to the Easemob chat service and stores the contact list
     */
    private void loginEasemob(final String userName, final String nickName) {

        // The chat password is derived from the same account name through EncryptionHelper, so no
        // separate chat password is kept.
        EMChatManager.getInstance().login(EncryptionHelper.encryptAccount(userName), EncryptionHelper.encryptPwd(userName), new EMCallBack() {

            @Override
            public void onSuccess() {

                try {

                    List<String> userNames = EMChatManager.getInstance().getContactUserNames();
                    Map<String, User> userList = new HashMap<String, User>();
                    // Each contact gets a User with an index header from setUserHeader. The two
                    // fixed entries added after the loop have empty headers.
                    for (String userName : userNames) {
                        User user = new User();
                        user.setUsername(userName);
                        setUserHeader(userName, user);
                        userList.put(userName, user);
                    }
                    // add user and item_new_friends group
                    User newFridens = new User();
                    newFridens.setUsername("item_new_friends");
                    newFridens.setNick("申请与通知");
                    newFridens.setHeader("");
                    userList.put("item_new_friends", newFridens);

                    User groupUser = new User();
                    groupUser.setUsername("item_groups");
                    groupUser.setNick("群聊");
                    groupUser.setHeader("");
                    userList.put("item_groups", groupUser);

                    // The same map is kept in memory on the application and written to the local
                    // content provider, so both hold the same entries.
                    TalvatorApplication.getInstance().setContactList(userList);

                    UserContentProvider userContentProvider = new UserContentProvider(context);

                    List<User> users = new ArrayList<User>(userList.values());

                    userContentProvider.saveContactList(users);

                    // get current user group list
                    EMGroupManager.getInstance().getGroupsFromServer();

                } catch (EaseMobException e) {
                    // A contact or group fetch failure is only printed. The nickname update and
                    // LOGIN_SUCCESS still follow, so login completes with a possibly empty contact
                    // cache.
                    e.printStackTrace();
                }
                EMChatManager.getInstance().updateCurrentUserNick(nickName);
                EMChat.getInstance().setAppInited();
                handler.sendEmptyMessage(LOGIN_SUCCESS);

                HttpCookieHandleImpl.getInstance(context).saveEasemobLogin();
            }

            @Override
            public void onError(int i, String s) {
                // A chat-login failure undoes the app-server login: the cookie session is logged
                // out and the saved password for this account is blanked.
                HttpCookieHandleImpl.getInstance(context).logout();
                Message message = new Message();
                message.what = LOGIN_SERVICE_ERROR;
                message.obj = "登录聊天服务异常";
                TalvatorApplication.loginSuccess = false;
                sharedPreferences.edit().putString(userName, "").commit();
                handler.sendMessage(message);
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    /**
     * Picks the one-character index header: the nickname if set, otherwise the username, mapped
     * through pinyin. For example "alice" gives "A", "42x" gives "#", and a Chinese name gives its
     * first pinyin letter upper-cased; any result outside a to z becomes "#".
     */
    protected void setUserHeader(String userName, User user) {
        String headerName = null;
        // Contacts built in loginEasemob have no nickname yet, so there the header always comes
        // from the username.
        if (!TextUtils.isEmpty(user.getNick())) {
            headerName = user.getNick();
        } else {
            headerName = user.getUsername();
        }
        if (userName.equals("item_new_friends")) {
            user.setHeader("");
        } else if (Character.isDigit(headerName.charAt(0))) {
            user.setHeader("#");
        } else {
            user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1)
                    .toUpperCase());
            char header = user.getHeader().toLowerCase().charAt(0);
            if (header < 'a' || header > 'z') {
                user.setHeader("#");
            }
        }
    }
}
