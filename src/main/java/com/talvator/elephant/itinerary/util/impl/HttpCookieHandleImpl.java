/*
 * Keeps the login session as cookies in SharedPreferences and rebuilds the Cookie request header
 * from them. saveCookie stores the name and value of each Set-Cookie header. getCookie
 * re-serializes the stored cookies and appends Mac set to the ANDROID_ID. A user counts as logged
 * in when a separate easemob flag is set and four cookies (.ASPXAUTH, UserName, UserType,
 * UserNickName) are non-empty. getAllCookie caches those four in static sCookieInfo, and
 * getUserInfo caches a UserModel in static UserModelCache. Only logout resets them, and it also
 * wipes both preference files.
 */
package com.talvator.elephant.itinerary.util.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.core.UserIconUrlHelper;
import com.talvator.elephant.itinerary.model.UserModel;
import com.talvator.elephant.itinerary.util.HttpCookieHandle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;

/**
 * 类名称：HttpCookieHandleImpl<br>
 * 内容摘要：用户登录信息保管类<br>
 */
public class HttpCookieHandleImpl implements HttpCookieHandle {
    /**
     * The two preference file names: one holds the cookies, and the other holds only the easemob
     * login flag under sEasemobStatusKey.
     */
    private static final String sCookieKey = "com.talvator.elephant.itinerary_cookie";
    private static final String sEasemobKey = "com.talvator.elephant.easemob_cookie";
    private static final String sEasemobStatusKey = "status";

    private static final String setCookie = "Set-Cookie";
    private static final String ASPXAUTH = ".ASPXAUTH";
    private static final String PASSWORD = "password";
    private static final String UserName = "UserName";
    private static final String UserType = "UserType";
    private static final String NickName = "UserNickName";

    private static UserModel UserModelCache;

    private static volatile HttpCookieHandle sInstance = null;

    private SharedPreferences sharedPreferences;

    private Context context;

    /**
     * Static, so it is shared by all instances. It is filled lazily by getAllCookie and reset only
     * in logout; saving new cookies does not refresh it.
     */
    private static Map<String, String> sCookieInfo;
    private Boolean easemobStatus;

    /**
     * Holds the value from getLocalMacAddress, looked up once and then reused for every header.
     */
    private static String sMac;

    /**
     * 取得单利实例
     * @param context 上下文
     * @return Cookie处理类实例
     */
    public static HttpCookieHandle getInstance(Context context){
        // Double-checked locking on the volatile sInstance. The context from the first call is
        // kept, and contexts from later calls are ignored.
        if(sInstance == null){
            synchronized (HttpCookieHandleImpl.class){
                if(sInstance == null){
                    sInstance = new HttpCookieHandleImpl(context);
                }
            }
        }

        return sInstance;
    }
    
    public HttpCookieHandleImpl(Context context) {
        this.context = context;
    }


    /**
     * 保存Cookie
     * @param headers cookie栈
     * @param url url
     */
    @Override
    public void saveCookie(Header[] headers, String url) {
        // A null or empty header array leaves stored cookies untouched.
        if(headers==null || headers.length==0)  return;

        Map<String, String> mapCookie = new HashMap<String, String>();

        for (int i=0, len=headers.length; i < len; ++i) {
            String header = headers[i].getValue();
            // Keeps only the part before the first ";". For ".ASPXAUTH=abc; path=/", this stores
            // ".ASPXAUTH" -> "abc". A value containing "=" keeps only its text up to the next "=",
            // and a cookie with an empty value splits to one element and is skipped. A repeated
            // name takes the value of the later header.
            String[] arrValue = header.split(";");
            arrValue = arrValue[0].split("=");
            if(arrValue.length>=2){
                mapCookie.put(arrValue[0], arrValue[1]);
            }
        }

        // Merges into the stored cookies: names absent from this response keep their earlier
        // values.
        saveCookieToLocality(mapCookie);
    }

    @Override
    public void saveEasemobLogin() {
        SharedPreferences easemobCookie = context.getSharedPreferences(sEasemobKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = easemobCookie.edit();
        editor.putBoolean(sEasemobStatusKey, true);

        editor.commit();
    }

    /**
     * 保存Cookie
     * @param response HttpRespose类
     * @param url url
     */
    @Override
    public void saveCookie(HttpResponse response, String url) {
        Header[] headers = response.getHeaders(setCookie);
        saveCookie(headers, url);
    }

    /**
     * Does nothing; cookies passed this way are not stored.
     */
    @Override
    public void saveCookie(Header[] cookie) {

    }

    /**
     * 取得Cookie
     * @param url url
     * @return 返回cookie存放在header中
     */
    @Override
    public Header getCookie(String url) {

        // The url argument is not used; every request gets the same header.
        String cookie = getCookieShare();
        if(sMac==null || "".equals(sMac)){
            sMac = getLocalMacAddress();
        }

        // getCookieShare ends with ";", so Mac is joined directly, giving for example
        // ".ASPXAUTH=x;UserType=1;UserNickName=n;Mac=id". When no session is stored, the header is
        // just "Mac=id".
        cookie = String.format("%sMac=%s", cookie, sMac);

        return new BasicHeader("Cookie", cookie);
    }

    /**
     * 判断当前用户是否已登录
     * @return true：已登录，false：未登录
     */
    @Override
    public boolean isLogin() {
        // Assigns the easemobStatus field as a side effect. The cookie check runs only once the
        // easemob flag is true.
        SharedPreferences easemobCookie = context.getSharedPreferences(sEasemobKey, Context.MODE_PRIVATE);
        easemobStatus = easemobCookie.getBoolean(sEasemobStatusKey, false);

        if(easemobStatus){
            return checkLogin();
        }

        return false;
    }

    /**
     * 注销当前登录用户
     */
    @Override
    public void logout() {
        try{
            TalvatorApplication talvatorApplication = (TalvatorApplication)context.getApplicationContext();
            // A ClassCastException, thrown when the application context is not TalvatorApplication,
            // is ignored, so local state is still cleared below.
            talvatorApplication.setHeader(getCookie(""));

            ((TalvatorApplication) context.getApplicationContext()).stopShareLocation(true);
        } catch (ClassCastException ex){
        }

        // The static caches must be reset, otherwise getAllCookie would keep returning the old map
        // after delete() empties the preferences.
        sCookieInfo = null;
        UserModelCache = null;
        easemobStatus = null;
        delete();

        TalvatorApplication.loginSuccess = false;
    }

    /**
     * 取得当前登录用户信息
     * @return 返回当前用户信息
     */
    @Override
    public UserModel getUserInfo() {
        UserModel userModel;

        // Never returns null: without a session it returns an empty UserModel, and with one the
        // loaded model is cached until logout.
        if(!checkLogin()){
            userModel = new UserModel();
        }else{
            if(UserModelCache != null){
                userModel = UserModelCache;
            }else{
                userModel = getUserModel();
                UserModelCache = userModel;
            }
        }

        return userModel;
    }

    /**
     * 保存Cookie信息到本地
     * @param cookie cookie栈
     */
    private void saveCookieToLocality(Map<String, String> cookie){

        // Uses commit, so the write finishes before saveCookie returns.
        sharedPreferences = context.getSharedPreferences(sCookieKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        Set<String> keys = cookie.keySet();
        for(String key : keys){
            String value = cookie.get(key);
            editor.putString(key, value);
        }

        editor.commit();
    }

    /**
     * 取得当前登录用户信息
     * @return 返回UserModel
     */
    private UserModel getUserModel(){
        UserModel userModel;
        Map<String, String> mapCookie = getAllCookie();
        if(mapCookie == null){
            userModel = null;
        }else{
            userModel = new UserModel();

            userModel.setAccount(mapCookie.get(UserName));
            // The icon URL is derived from the account name.
            userModel.setUserIco(UserIconUrlHelper.getUserIcon(mapCookie.get(UserName)));
            userModel.setNickName(mapCookie.get(NickName));
        }

        return userModel;
    }

    /**
     * 判断是否登录过
     * @return true：登录过，false：没登录过
     */
    private boolean checkLogin(){
        Map<String, String> mapCookie = getAllCookie();
        // True only when getAllCookie found all four required values.
        return !(mapCookie == null
                || "".equals(mapCookie.get(ASPXAUTH))
                || "".equals(mapCookie.get(NickName))
                || "".equals(mapCookie.get(UserType)));
    }

    /**
     * 取得所有Cookie信息
     * @return 返回键值对的Cookie信息
     */
    private String getCookieShare(){
        Map<String, String> mapCookie = getAllCookie();

        if(mapCookie==null)
            return "";

        StringBuffer sb = new StringBuffer();
        Set<String> keys = mapCookie.keySet();
        for(String key : keys){
            // Only the values loaded by getAllCookie are sent, and UserName is skipped without
            // regard to case. This leaves .ASPXAUTH, UserType and UserNickName; each value is
            // URL-encoded, which re-encodes the nick name that getAllCookie decoded.
            if(key.equalsIgnoreCase("UserName"))
                continue;

            String value = mapCookie.get(key);
            String cookie = String.format("%s=%s", key, urlEncode(value));
            sb.append(cookie);
            sb.append(";");
        }

        return sb.toString();
    }

    /**
     * 得到cookie中的所有键值对
     * @return 返回mapCookie键值对
     */
    private Map<String, String> getAllCookie(){
        // Reads only the four login cookies; any other names stored by saveCookie are never
        // returned. Returns null when any of the four is missing or empty.
        if( sCookieInfo != null ) return sCookieInfo;

        sharedPreferences = context.getSharedPreferences(sCookieKey, Context.MODE_PRIVATE);

        String aspxauth = sharedPreferences.getString(ASPXAUTH, "");
        String userName = sharedPreferences.getString(UserName, "");
        String userType = sharedPreferences.getString(UserType, "");
        String nickName = sharedPreferences.getString(NickName, "");

        if("".equals(aspxauth) || "".equals(userName) || "".equals(userType) || "".equals(nickName))
            return null;

        Map<String, String> mapCookie = new HashMap<String, String>();
        mapCookie.put(ASPXAUTH, aspxauth);
        mapCookie.put(UserName, userName);
        mapCookie.put(UserType, userType);
        // Only the nick name is URL-decoded, for display.
        mapCookie.put(NickName, urlDecode(nickName));

        sCookieInfo = mapCookie;
        return mapCookie;
    }

    /**
     * If the UTF-8 charset is rejected, the input is returned unchanged.
     */
    private String urlDecode(String value){
        try {
            value = URLDecoder.decode(value, "Utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    private String urlEncode(String value){
        try {
            value = URLEncoder.encode(value, "Utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 删除cookie缓存在本地的信息
     */
    private void delete()
    {
        // Clears both the cookie file and the easemob flag file, so isLogin then returns false.
        sharedPreferences = context.getSharedPreferences(sCookieKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor = editor.clear();
        editor.commit();

        sharedPreferences = context.getSharedPreferences(sEasemobKey, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor = editor.clear();
        editor.commit();
    }


    /**
     * Returns Settings.Secure.ANDROID_ID, which getCookie sends as the Mac cookie.
     */
    private String getLocalMacAddress() {
        String string = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        return string;
    }
}
