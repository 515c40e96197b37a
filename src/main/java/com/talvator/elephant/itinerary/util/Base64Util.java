/*
 * Converts strings to and from Base64 through their UTF-8 bytes with NO_WRAP, so encoded output
 * carries no line breaks; the encoding-exception branches return an empty string.
 */
package com.talvator.elephant.itinerary.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64 over UTF-8 text. decryptBase64(encryptBase64(s)) gives s back; "" stays "".
 */
public class Base64Util {

    public static String encryptBase64(String str) {
        try {
            return Base64.encodeToString(str.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String decryptBase64(String str) {
        try {
            return new String(Base64.decode(str, Base64.NO_WRAP), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
