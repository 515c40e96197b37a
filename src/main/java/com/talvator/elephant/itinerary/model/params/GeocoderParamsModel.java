/*
 * Builds a geocoder query under the configured web API base URL: a key, a location string taken
 * from a coordinate, a pois count, an output format and a coordinate type.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.config.BaiduConfigurationSetting;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.enums.BaiduCoordType;

public class GeocoderParamsModel extends BaseParamsModel {

    @Expose
    private String ak;
    @Expose
    private String location;
    @Expose
    private int pois;
    @Expose
    private String output;

    @Expose
    private String coordtype;

    private CoordinateModel coordinateModel;

    public GeocoderParamsModel() {
        super();

        this.setBaseUrl(BaiduConfigurationSetting.getWebApiUrl() + "geocoder/v2/");
        // Defaults are pois 0, output "json" and coordinate type "wgs84ll"; ak stays null until
        // setAk is called.
        this.pois = 0;
        this.output = "json";
        this.coordtype = "wgs84ll";
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public CoordinateModel getCoordinateModel() {
        return coordinateModel;
    }

    public void setCoordinateModel(CoordinateModel coordinateModel) {
        // A null coordinate is ignored and leaves the previous location and model in place;
        // otherwise location is rebuilt from the coordinate's toStringReversal.
        if (coordinateModel != null) {
            this.location = coordinateModel.toStringReversal();
            this.coordinateModel = coordinateModel;
        }
    }

    public String getCoordtype() {
        return coordtype;
    }

    public void setCoordtype(BaiduCoordType coordType) {
        // Stores the enum's string form; passing null throws NullPointerException.
        this.coordtype = coordType.toString();
    }
}
