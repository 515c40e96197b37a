/* Stand-in for the Baidu location SDK's LocationClientOption: the settings are kept, the stand-in client does not vary with them. */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    private int scanSpan;
    private LocationMode locationMode;
    private boolean openGps;
    private String coorType;

    public void setScanSpan(int scanSpanMs) {
        scanSpan = scanSpanMs;
    }

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }

    public void setCoorType(String type) {
        coorType = type;
    }
}
