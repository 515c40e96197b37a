package com.talvator.elephant.itinerary.config;

import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.core.Utils;

/**
 * Key and geotable ids of the Baidu LBS cloud tables. The key is the app's Baidu key, read from
 * the manifest meta-data "api_key"; each table has its own id.
 */
public class BaiduConfigurationSetting {
    private static final int POINTS_OF_INTEREST_DATABOX_ID = 1;
    private static final int ATTRACTION_ELEMENT_DATABOX_ID = 2;
    private static final int HOTEL_ELEMENT_DATABOX_ID = 3;
    private static final int DELICACY_ELEMENT_DATABOX_ID = 4;
    private static final int LOCAL_PETROL_DATABOX_ID = 5;
    private static final int DESTINATION_DATABOX_ID = 6;

    /**
     * Base address of Baidu's web APIs (geocoder, weather, route matrix), ending in a slash: the
     * manifest meta-data "com.baidu.webapi.baseurl".
     */
    public static String getWebApiUrl() {
        return Utils.getMetaValue(TalvatorApplication.getInstance().getApplicationContext(), "com.baidu.webapi.baseurl");
    }

    private static String getAK() {
        return Utils.getMetaValue(TalvatorApplication.getInstance().getApplicationContext(), "api_key");
    }

    public static String getPointsOfInterestAK() {
        return getAK();
    }

    public static int getPointsOfInterestDataboxId() {
        return POINTS_OF_INTEREST_DATABOX_ID;
    }

    public static String getAttractionElementAK() {
        return getAK();
    }

    public static int getAttractionElementDataboxId() {
        return ATTRACTION_ELEMENT_DATABOX_ID;
    }

    public static String getHotelElementAK() {
        return getAK();
    }

    public static int getHotelElementDataboxId() {
        return HOTEL_ELEMENT_DATABOX_ID;
    }

    public static String getDelicacyElementAK() {
        return getAK();
    }

    public static int getDelicacyElementDataboxId() {
        return DELICACY_ELEMENT_DATABOX_ID;
    }

    public static String getLocalPetrolAK() {
        return getAK();
    }

    public static int getLocalPetrolDataboxId() {
        return LOCAL_PETROL_DATABOX_ID;
    }

    public static String getDestinationAK() {
        return getAK();
    }

    public static int getDestinationDataboxId() {
        return DESTINATION_DATABOX_ID;
    }
}
