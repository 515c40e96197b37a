/*
 * Saves the uid, token string and absolute expiry time of a Weibo OAuth2 token to a private
 * preference file, and rebuilds a token from them. Only the absolute expiry is stored, so the
 * saved value stays correct however long it waits. Reading turns it back into the seconds left,
 * which travel in the bundle under expires_in.
 */
package com.talvator.elephant.itinerary.authenticator;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in the private preference file "talvator_weibo_token".
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "talvator_weibo_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    /**
     * Only a bundle key for readAccessToken; writeAccessToken never stores it.
     */
    private static final String KEY_EXPIRES_IN = "expires_in";
    /**
     * Holds the expiry from getExpiresTime as epoch milliseconds.
     */
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // commit writes synchronously, so the values are on disk when the method returns.
        pref.edit().putString(KEY_UID, token.getUid())
                .putString(KEY_ACCESS_TOKEN, token.getToken())
                .putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
                .commit();
    }

    /**
     * Rebuilt through parseAccessToken with the seconds left until the saved expiry. With nothing
     * saved the token is empty, so isSessionValid is false.
     */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Bundle values = new Bundle();
        values.putString(KEY_UID, pref.getString(KEY_UID, ""));
        values.putString(KEY_ACCESS_TOKEN, pref.getString(KEY_ACCESS_TOKEN, ""));
        // Saved expiry 5,000,000 ms with now at 4,000,000 ms gives 1000 seconds. A passed expiry
        // gives a negative count, and a missing key reads as 0, which gives a large negative
        // count.
        long secondsLeft = (pref.getLong(KEY_EXPIRES_TIME, 0) - System.currentTimeMillis()) / 1000;
        values.putString(KEY_EXPIRES_IN, String.valueOf(secondsLeft));
        return Oauth2AccessToken.parseAccessToken(values);
    }
}
