/*
 * Builds booking page URLs for attractions, hotels and restaurants by inserting an id into fixed
 * URL patterns.
 */
package com.talvator.elephant.itinerary.ui.view.util;

import android.text.TextUtils;

import com.talvator.elephant.itinerary.model.enummodel.HotelVendor;

import java.text.MessageFormat;

public class OrderUrlUtil {
    public static String attractionOrderUrl(String tickectId){
        // A null or empty ticket id becomes "", giving a URL with nothing between the prefix and
        // ".html".
        return String.format("http://www.17u.cn/scenery/BookSceneryTicket_%s.html#refid=YOUR_REF_ID",
                TextUtils.isEmpty(tickectId)?"":tickectId);
    }

    public static String hotelOrderUrl(short hotelVendor,String hotelID){
        // The id picks one of two vendor patterns; any vendor not handled by a case gets the same
        // URL as the first case.
        HotelVendor hotel=HotelVendor.convertEnum(hotelVendor);
        switch (hotel){
            case Ctrip:
                return String.format("http://u.ctrip.com/union/CtripRedirect.aspx?TypeID=60&sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&ouid=&HotelID=%s",hotelID);
            case Yododo:
                // MessageFormat fills {0} with the hotel id and {1}, {2} and {3} with empty
                // strings, so nothing comes before the id and both time parameters are blank.
                return MessageFormat.format("http://www.yododo.cn/hotel/{3}{0}?starttime={1}&endtime={2}&fromid=tripapp&utm_source=tripapp&utm_medium=web&utm_campaign=hotel_tripapp",hotelID,"","","");
        }
        return String.format("http://u.ctrip.com/union/CtripRedirect.aspx?TypeID=60&sid=YOUR_SID&allianceid=YOUR_ALLIANCE_ID&ouid=&HotelID=%s",hotelID);
    }

    public static String delicacyOrderUrl(int restaurantID){
        return String.format("http://www.dianping.com/shop/%d",restaurantID);
    }

}
