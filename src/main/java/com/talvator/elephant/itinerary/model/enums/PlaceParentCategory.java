/*
 * Parent categories of places met along the way; getName returns a code string from "0" to "3",
 * one per constant.
 */
package com.talvator.elephant.itinerary.model.enums;

/**
 * 途中信息父分类
 */
public enum PlaceParentCategory {
    // 景点
    Attraction {
        @Override
        public String getName() {
            return "0";
        }
    },
    // 住宿
    Hotel {
        @Override
        public String getName() {
            return "1";
        }
    },
    // 美食
    Delicacy {
        @Override
        public String getName() {
            return "2";
        }
    },
    // 其它
    Other {
        @Override
        public String getName() {
            return "3";
        }
    };

    /**
     * Abstract, so every constant must supply its own code.
     */
    public abstract String getName();
}
