package com.talvator.elephant.itinerary.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;

/**
 * Emoticon text. The resources hold no emoticon images, so the text keeps its codes and its
 * existing spans (links, inline images) and comes back as a Spannable.
 */
public class SmileUtils {

    public static Spannable getSmiledText(Context context, Spanned text) {
        return Spannable.Factory.getInstance().newSpannable(text);
    }
}
