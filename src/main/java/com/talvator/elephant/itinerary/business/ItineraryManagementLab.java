/*
 * Declares itinerary editing, replacing a track with a list of Line, ticking page views, and
 * copying another id's itinerary for a user.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.business.impl.ItineraryManagementImpl;
import com.talvator.elephant.itinerary.model.Line;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;

import java.util.List;

public interface ItineraryManagementLab {
    /**
     * The callback type is nested in ItineraryManagementImpl, so this interface imports its own
     * implementing class.
     */
    void editItinerary(ItineraryViewModel itinerary, ItineraryManagementImpl.ItineraryEditCallBack itineraryEditCallBack);


    boolean editItineraryTrack(String ideaId,List<Line> gpses);


    void TickItineraryPv(String ideaId);


    boolean CopyItinerary(String otherId, String userId);

}
