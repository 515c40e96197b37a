/*
 * Names the four coordinate systems a location can be given in; each constant's toString returns
 * the same lowercase code that Gson reads and writes through @SerializedName, so built strings and
 * JSON agree.
 */
package com.talvator.elephant.itinerary.model.enums;

import com.google.gson.annotations.SerializedName;

/**
 * 坐标类型
 */
public enum BaiduCoordType {
    @SerializedName("bd09ll")
    Bdll {
        @Override
        public String toString() {
            return "bd09ll";
        }
    },
    @SerializedName("bd09mc")
    Bdmc {
        @Override
        public String toString() {
            return "bd09mc";
        }
    },
    @SerializedName("gcj02")
    Gcj {
        @Override
        public String toString() {
            return "gcj02";
        }
    },
    @SerializedName("wgs84")
    GPS {
        @Override
        public String toString() {
            return "wgs84";
        }
    }
}
