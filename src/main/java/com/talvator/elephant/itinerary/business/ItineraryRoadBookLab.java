/*
 * Declares road book list paging and itinerary search. It also covers topic lists: one read takes
 * a request model, and a local pair saves and reads topics back. Rounding it out are batch
 * deletion and lists of city and topic names.
 */
package com.talvator.elephant.itinerary.business;

import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModels;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefRequestModel;
import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefViewModel;

import java.util.List;

public interface ItineraryRoadBookLab {

    /**
     * Paging takes size before currentPage, the reverse of the pageIndex-then-pageSize order in
     * CommunityLab.
     */
    List<ItineraryModel> getItinerayRoadBookList(int size, int currentPage);


    List<ItineraryModel> getItineraryAttachRoadBookList(int size, int currentPage);


    ItinerarySearchResultViewModels searchItinerary(SearchParamsModel parms);


    List<TourismSpecialBriefViewModel> getTopicList(TourismSpecialBriefRequestModel model);


    List<TourismSpecialBriefViewModel> gainLocalTopicList();


    /**
     * Takes a list of ids despite the singular parameter name, and returns a boxed Boolean.
     */
    Boolean deleteMyItinerary(List<String> itineraryId);


    void saveLocalTopicList(List<TourismSpecialBriefViewModel> topicList);


    List<String> getItineraryCityList(String areaType, boolean allAttach);


    List<String> getTopics();
}
