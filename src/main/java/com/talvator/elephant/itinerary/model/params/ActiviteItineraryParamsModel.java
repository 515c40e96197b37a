/*
 * Builds the request for the active itinerary, sending an itinerary id and a timestamp string
 * alongside the inherited URL, method and cookie settings.
 */
package com.talvator.elephant.itinerary.model.params;

import com.google.gson.annotations.Expose;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;

/**
 * Request preset with the active-itinerary URL from TalvatorConfigurationSetting.
 */
public class ActiviteItineraryParamsModel extends BaseParamsModel {
    @Expose
    private String strTimestamp;
    @Expose
    private String ItineraryId;

    public ActiviteItineraryParamsModel() {
        super();
        // Defaults the timestamp to the literal "no", so it is not null unless a caller later sets
        // it so; super() has already switched cookies on.
        this.setStrTimestamp("no");
        this.setBaseUrl(TalvatorConfigurationSetting.GetActivedItinerary);
    }

    public String getStrTimestamp() {
        return strTimestamp;
    }

    public void setStrTimestamp(String strTimestamp) {
        this.strTimestamp = strTimestamp;
    }

    public String getItineraryId() {
        return ItineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.ItineraryId = itineraryId;
    }
}
