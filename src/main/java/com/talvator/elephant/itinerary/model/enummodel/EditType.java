/*
 * Numbers the edit levels NONE through POI_ITEM as 0 to 4, so they can be stored as ints and
 * turned back by convertEnum.
 */
package com.talvator.elephant.itinerary.model.enummodel;

public enum EditType {
    NONE(0), DAY(1), PLACE(2), POI(3), POI_ITEM(4);

    private int mValue;

    EditType(int value) {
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
    public static EditType convertEnum(int value) {
        // Unknown codes, such as 5, return null.
        for (EditType item : EditType.values()) {
            // 如果传入的值与枚举的键值相同，则返回该枚举
            if (item.getValue() == value)
                return item;
        }
        return null;
    }
}
