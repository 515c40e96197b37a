/*
 * Maps hotel vendor codes 0 and 1 to enum constants, each with a display label and a cached icon.
 * Unlike AttractionCommentSource, the label and icon methods end with a fallback to what the
 * code-0 constant shows instead of returning null.
 */
package com.talvator.elephant.itinerary.model.enummodel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talvator.elephant.itinerary.R;

import java.util.HashMap;
import java.util.Map;

public enum HotelVendor {
    Ctrip(0), Yododo(1);

    private int mValue;

    /**
     * Per-constant cache keyed by drawable resource ID; the first Drawable loaded is reused by
     * later calls regardless of the Context passed.
     */
    private Map<Integer, Drawable> drawableMap = new HashMap<Integer, Drawable>();

    HotelVendor(int value) {
        this.mValue = value;
    }

    /**
     * 获得枚举的键值
     */
    public int getValue() {
        return this.mValue;
    }

    /**
     * 通过值返回枚举
     *
     * @param value 根据传入的value值返回枚举
     */
    public static HotelVendor convertEnum(int value) {
        // convertEnum still returns null for unknown codes such as 2.
        for (HotelVendor item : HotelVendor.values()) {
            // 如果传入的值与枚举的键值相同，则返回该枚举
            if (item.getValue() == value)
                return item;
        }
        return null;
    }

    public String getFromString() {
        for (HotelVendor item : HotelVendor.values()) {
            // 如果传入的值与枚举的键值相同，则返回该枚举描述
            if (item.getValue() == this.getValue()) {
                if (item.name().equals("Yododo")) {
                    return "来自游多多";
                } else if (item.name().equals("Ctrip")) {
                    return "来自携程";
                }
            }
        }
        // Reached only if no name branch matches; it repeats the code-0 label.
        return "来自携程";
    }

    public Drawable getFromImageDrawable(Context context) {

        for (HotelVendor item : HotelVendor.values()) {
            // 如果键值相同，则返回该枚举对应的图标
            if (item.getValue() == this.getValue()) {
                if (item.name().equals("Yododo")) {
                    Drawable drawable = drawableMap.get(R.drawable.youdodo);
                    if (drawable == null) {
                        drawable = context.getResources().getDrawable(R.drawable.youdodo);
                        drawableMap.put(R.drawable.youdodo, drawable);
                    }
                    return drawable;
                } else if (item.name().equals("Ctrip")) {
                    Drawable drawable = drawableMap.get(R.drawable.xclogo);
                    if (drawable == null) {
                        drawable = context.getResources().getDrawable(R.drawable.xclogo);
                        drawableMap.put(R.drawable.xclogo, drawable);
                    }
                    return drawable;
                }
            }
        }
        // This fallback loads the code-0 icon directly and does not store it in the cache.
        return context.getResources().getDrawable(R.drawable.xclogo);
    }
}
