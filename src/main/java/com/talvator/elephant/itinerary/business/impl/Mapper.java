/*
 * Turns an ItineraryViewModel into data for map display: a summary whose locations are grouped per
 * day, a flat list of place names with a matching list of converted map points, and, through the
 * static map method, places grouped by parent category without repeats. The ItineraryViewModel
 * constructor performs the conversion once and the getters then expose the result. The Context
 * constructor instead builds an HTTP-backed ActivedRoadBookImpl for updateItinerary and maps
 * nothing. Place points arrive as comma-separated latitude and longitude text.
 */
package com.talvator.elephant.itinerary.business.impl;

import android.content.Context;
import android.text.format.Time;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.talvator.elephant.itinerary.business.ActivedRoadBookLab;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.ItineraryScheduleItemModel;
import com.talvator.elephant.itinerary.model.ItinerarySummary;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.util.SharePreferencesHandle;
import com.talvator.elephant.itinerary.util.impl.DefaultHttpParseImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.util.impl.HttpHandleImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mapper {
    private ItinerarySummary itinerarySummary;
    /**
     * Map points converted from each place's text point, in the same order as spaceList. A place
     * whose point lacks exactly two parts contributes null, so the two lists stay index-aligned.
     */
    private List<LatLng> spacePoint = null;
    private List<String> spaceList = null;
    private List<LatLng> latLngs = null;
    private CoordinateConverter converter;
    private SharePreferencesHandle sharePreferencesHandle = null;
    private Context mContext = null;
    /**
     * Set only by the Context constructor; updateItinerary relies on an instance made that way.
     */
    private ActivedRoadBookLab activedRoadBookLab = null;
    private ItineraryViewModel mItineraryViewModel = null;
    private ItineraryViewModel itineraryViewModel;

    /**
     * Prepares helpers for updateItinerary without mapping anything, so getItinerarySummary
     * returns null and the lists stay empty.
     */
    public Mapper(Context context) {
        spacePoint = new ArrayList<>();
        spaceList = new ArrayList<>();
        latLngs = new ArrayList<>();
        mContext = context;
        activedRoadBookLab = new ActivedRoadBookImpl(mContext, new HttpHandleImpl(new DefaultHttpParseImpl(), mContext, HttpCookieHandleImpl.getInstance(mContext)));
        converter = new CoordinateConverter();
        sharePreferencesHandle = new SharePreferencesHandle(context);
    }

    /**
     * Maps the given model at once; the getters then return its summary and lists.
     */
    public Mapper(ItineraryViewModel itineraryViewModel) {
        spacePoint = new ArrayList<>();
        spaceList = new ArrayList<>();
        latLngs = new ArrayList<>();
        this.itineraryViewModel = itineraryViewModel;
        converter = new CoordinateConverter();
        mapper(this.itineraryViewModel);
    }

    public ItinerarySummary getItinerarySummary() {
        return itinerarySummary;
    }

    public List<LatLng> getSpacePoint() {
        return spacePoint;
    }

    public List<LatLng> getLatLngs() {
        return latLngs;
    }

    public List<String> getString() {
        return spaceList;
    }

    /**
     * Rebuilds all state from the model. The lists are cleared, the summary copies the header
     * fields, and each ScheduleItem is taken as one day whose places form a list keyed by that
     * day's date. Names and converted points are also appended to the flat lists across all days,
     * in visiting order. A null model leaves the previous state untouched.
     */
    private void mapper(ItineraryViewModel itineraryViewModel) {
        if (itineraryViewModel != null) {
            spaceList.clear();
            spacePoint.clear();
            latLngs.clear();
            itinerarySummary = new ItinerarySummary();
            itinerarySummary.setCreator(itineraryViewModel.getCreator());
            itinerarySummary.setDays(itineraryViewModel.getDays());
            itinerarySummary.setItineraryId(itineraryViewModel.getSeqId());
            itinerarySummary.setLastModifyTime(itineraryViewModel.getLastModifyTime());
            itinerarySummary.setStartDateString(itineraryViewModel.getStartDateString());
            itinerarySummary.setTitle(itineraryViewModel.getScheduleName());
            itinerarySummary.setTotalAmout(itineraryViewModel.getAmount());
            Map<String, List<LocationInfor>> locationList = new HashMap<>();
            int dayIndex = 0;
            String date = itineraryViewModel.getStartDateString();
            for (ScheduleItem item : itineraryViewModel.getScheduleItems()) {
                List<LocationInfor> list = new ArrayList<>();
                for (ScheduleItemPlace place : item.getScheduleItemPlaces()) {
                    LocationInfor locationInfor = new LocationInfor();
                    locationInfor.setCity(place.getCity());
                    locationInfor.setLocationName(place.getPlaceName());
                    spaceList.add(place.getPlaceName());
                    spacePoint.add(transForm(place.getPlacePoint()));
                    CoordinateModel coordinateModel = new CoordinateModel();
                    String[] pointParts = sqlitString(place.getPlacePoint());
                    coordinateModel.setLatitude(pointParts[0]);
                    coordinateModel.setLongitude(pointParts.length > 1 ? pointParts[1] : null);
                    locationInfor.setLocationCoordinate(coordinateModel);
                    list.add(locationInfor);
                }
                // Day n is keyed by the start date plus n days. With a null start date every day
                // gets the same empty key, so each later day's list replaces the one before.
                locationList.put(getEveryDayDate(date, dayIndex), list);
                dayIndex++;
            }
            itinerarySummary.setLocationList(locationList);
        }

    }

    /**
     * Parses "lat,lng" into a LatLng and converts it from GPS coordinates with the map SDK's
     * CoordinateConverter. Any split that does not give exactly two parts yields null, for example
     * a point with three comma-separated values.
     */
    private LatLng transForm(String placePoint) {
        String[] pointParts = placePoint.split(",");
        LatLng latLng;
        if (pointParts.length == 2) {
            LatLng ll = new LatLng(Double.parseDouble(pointParts[0]), Double.parseDouble(pointParts[1]));
            latLng = converter.coord(ll).from(CoordinateConverter.CoordType.GPS).convert();
        } else {
            latLng = null;
        }
        return latLng;
    }

    /**
     * Splits a point on commas, and null stays null. Callers read the first part as latitude and
     * the second, if present, as longitude.
     */
    private String[] sqlitString(String point) {
        if (point == null) return null;
        return point.split(",");
    }

    /**
     * Returns the date dayOffset days after startDate as yyyy-MM-dd text, by adding whole days in
     * milliseconds to the parsed start; for example, offset 2 adds 172800000 ms. A null start
     * gives an empty string, and a parse failure only logs the stack trace and formats the Time
     * without setting it.
     */
    private String getEveryDayDate(String startDate, int dayOffset) {
        if (startDate == null) return "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Time time = new Time();
        try {
            Date date = simpleDateFormat.parse(startDate);
            Long sys = date.getTime();
            // one day in milliseconds, multiplied as long
            time.set(sys + 86400000L * dayOffset);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time.format("%Y-%m-%d");
    }

    /**
     * Groups every place of the model by its parent category. A place is skipped when its category
     * list already holds one with the same name, ignoring case, and whose stored coordinate's
     * toStringReversal() text equals the point, ignoring case. A null model returns null rather
     * than an empty map.
     */
    public static Map<Integer, List<ItineraryScheduleItemModel>> map(ItineraryViewModel itineraryViewModel) {
        Map<Integer, List<ItineraryScheduleItemModel>> maps = null;
        if (itineraryViewModel != null) {
            maps = new HashMap<>();
            List<ScheduleItem> scheduleItemList = itineraryViewModel.getScheduleItems();
            for (ScheduleItem scheduleItem : scheduleItemList) {
                List<ScheduleItemPlace> scheduleItemPlaceList = scheduleItem.getScheduleItemPlaces();
                for (ScheduleItemPlace item : scheduleItemPlaceList) {
                    ItineraryScheduleItemModel model = new ItineraryScheduleItemModel();
                    List<ItineraryScheduleItemModel> scheduleItemModelList = maps.get(item.getPlaceParentCategory());
                    if (scheduleItemModelList != null) {
                        boolean isExist = false;
                        for (ItineraryScheduleItemModel itemModel : scheduleItemModelList) {
                            if (item.getPlaceName().equalsIgnoreCase(itemModel.getPlaceName()) &&
                                    item.getPlacePoint().equalsIgnoreCase(itemModel.getCoordinateModel().toStringReversal())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) continue;
                    } else {
                        // For the first place of a category, the new list is registered in the map
                        // before the place is added to it.
                        scheduleItemModelList = new ArrayList<ItineraryScheduleItemModel>();
                        maps.put(item.getPlaceParentCategory(), scheduleItemModelList);
                    }

                    CoordinateModel coordinateModel = new CoordinateModel();
                    // The point text is read as "latitude,longitude", matching transForm.
                    String[] locationArrary = item.getPlacePoint().split(",");
                    coordinateModel.setLongitude(locationArrary[1]);
                    coordinateModel.setLatitude(locationArrary[0]);
                    model.setAddress(item.getAddress());
                    model.setCity(item.getCity());
                    model.setDistrict(item.getDistrict());
                    model.setCoordinateModel(coordinateModel);
                    model.setPlaceName(item.getPlaceName());
                    model.setProvince(item.getProvince());
                    scheduleItemModelList.add(model);
                }
            }
        }
        return maps;
    }

    /**
     * Delegates to the ActivedRoadBookImpl built in the Context constructor; on an instance from
     * the other constructor that field is null.
     */
    public void updateItinerary(String itineraryId, String activityId, String activityStartTime) {

        activedRoadBookLab.updateItineraryViewModel(itineraryId, activityId, activityStartTime);
    }

}
