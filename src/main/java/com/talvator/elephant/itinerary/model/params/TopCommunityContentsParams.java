package com.talvator.elephant.itinerary.model.params;

import com.talvator.elephant.itinerary.model.topic.TourismSpecialBriefRequestModel;

/**
 * Paging query (PageIndex, PageSize) of the community lists.
 */
public class TopCommunityContentsParams extends TourismSpecialBriefRequestModel {
}
