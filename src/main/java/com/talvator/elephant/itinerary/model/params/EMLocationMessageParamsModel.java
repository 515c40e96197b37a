/*
 * Location message parameters holding an address and coordinates. The fields have getters but no
 * setters, so after construction address is null and lat and lon are 0.0; this class offers no way
 * to change them.
 */
package com.talvator.elephant.itinerary.model.params;

import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.model.base.EMMessageBaseParamsModel;

/**
 * The constructor fixes the type to LOCATION.
 */
public class EMLocationMessageParamsModel extends EMMessageBaseParamsModel {
    private String address;
    private double lat;
    private double lon;

    public EMLocationMessageParamsModel() {
        this.setType(EMMessage.Type.LOCATION);
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
