/*
 * Maps comment source codes 0 and 1 to enum constants, and gives each constant a display label and
 * a source icon. convertEnum turns a stored code back into a constant, and the label and icon
 * methods then act on that constant. Icons are loaded from app resources on first request and kept
 * in a map owned by the constant.
 */
package com.talvator.elephant.itinerary.model.enummodel;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.talvator.elephant.itinerary.R;

import java.util.HashMap;
import java.util.Map;

public enum AttractionCommentSource {
    TongCheng(0), Ctrip(1);

    private int mValue;

    /**
     * Each constant owns its own cache keyed by drawable resource ID. Enum constants are single
     * instances, so the first Drawable loaded is reused by every later caller, whatever Context
     * they pass.
     */
    private Map<Integer, Drawable> drawableMap = new HashMap<Integer, Drawable>();

    AttractionCommentSource(int value) {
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
    public static AttractionCommentSource convertEnum(int value) {
        // Linear scan over the constants; a code with no match, such as 5, yields null, so callers
        // must check the result.
        for (AttractionCommentSource item : AttractionCommentSource.values()) {
            // 如果传入的值与枚举的键值相同，则返回该枚举
            if (item.getValue() == value)
                return item;
        }
        return null;
    }

    public String getFromString() {
        for (AttractionCommentSource item : AttractionCommentSource.values()) {
            // 如果传入的值与枚举的键值相同，则返回该枚举描述
            if (item.getValue() == this.getValue()) {
                if (item.name().equals("TongCheng")) {
                    return "来自同程";
                } else if (item.name().equals("Ctrip")) {
                    return "来自携程";
                }
            }
        }
        return null;
    }

    public Drawable getFromImageDrawable(Context context) {
        Drawable drawable = null;
        for (AttractionCommentSource item : AttractionCommentSource.values()) {
            // 如果键值相同，则返回该枚举对应的图标
            if (item.getValue() == this.getValue()) {
                if (item.name().equals("TongCheng")) {
                    drawable = drawableMap.get(R.drawable.tc);
                    if (drawable == null) {
                        drawable = context.getResources().getDrawable(R.drawable.tc);
                        drawableMap.put(R.drawable.tc, drawable);
                    }
                    return drawable;
                } else if (item.name().equals("Ctrip")) {
                    drawable = drawableMap.get(R.drawable.xclogo);
                    if (drawable == null) {
                        drawable = context.getResources().getDrawable(R.drawable.xclogo);
                        drawableMap.put(R.drawable.xclogo, drawable);
                    }
                    return drawable;
                }
            }
        }
        return drawable;
    }
}
