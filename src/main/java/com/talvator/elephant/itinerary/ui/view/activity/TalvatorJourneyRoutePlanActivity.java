/*
 * Finds a route between two places with the Baidu map search and shows it. searchRoute drives the
 * process: while either place lacks coordinates, it starts a POI search for that place by name and
 * city. onGetPoiResult stores the first hit's coordinates and calls searchRoute again. Once both
 * places have coordinates, searchRoute starts the transit, walking or driving search for the
 * chosen type. Each result callback writes the route's distance under the title, and only the
 * driving result also draws the route on the map. The map view follows the activity's lifecycle,
 * and both searches are destroyed with it.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.ui.view.fragment.BackNagivagateFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorRouteOverlay;

/**
 * Route between the "start" and "end" places (extras, with "type" 0 bus, 1 car, 2 walk and
 * "title"). A place given only by name is first looked up in its city. A driving route is drawn on
 * the map; the length of the route is shown under it.
 */
public class TalvatorJourneyRoutePlanActivity extends FragmentHelperActivity implements
        OnGetPoiSearchResultListener, OnGetRoutePlanResultListener {
    /**
     * This array is indexed by type, so routeName needs type to be 0, 1 or 2.
     */
    private static final String[] TYPE_NAMES = {"公交", "驾车", "步行"};

    private LocationInfor start;
    private LocationInfor end;
    private int type;
    private MapView mapView;
    private TextView infoView;
    private PoiSearch poiSearch;
    private RoutePlanSearch routePlanSearch;
    /** The place being looked up by name. */
    private LocationInfor searching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_activity_journey_route_plan);
        Bundle extras = getIntent().getExtras();
        start = extras.getParcelable("start");
        end = extras.getParcelable("end");
        type = extras.getInt("type");
        addSingleFragment(R.id.buttom, BackNagivagateFragment.getInstance(extras.getString("title")));
        commit();

        mapView = (MapView) findViewById(R.id.route_plan_map);
        infoView = (TextView) findViewById(R.id.route_plan_info);
        infoView.setText(routeName());
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(this);
        searchRoute();
    }

    private String routeName() {
        // For type 1 from A to B this gives 驾车：A → B.
        return TYPE_NAMES[type] + "：" + start.getLocationName() + " → " + end.getLocationName();
    }

    private void searchRoute() {
        // start is looked up before end; null means both places have coordinates.
        searching = start.getLocationCoordinate() == null ? start : end.getLocationCoordinate() == null ? end : null;
        if (searching != null) {
            poiSearch.searchInCity(new PoiCitySearchOption().city(searching.getCity()).keyword(searching.getLocationName()));
        } else if (type == 0) {
            // Transit search is limited to the start place's city; walking and driving take only
            // the two points.
            routePlanSearch.transitSearch(new TransitRoutePlanOption().city(start.getCity())
                    .from(PlanNode.withLocation(toLatLng(start))).to(PlanNode.withLocation(toLatLng(end))));
        } else if (type == 2) {
            routePlanSearch.walkingSearch(new WalkingRoutePlanOption()
                    .from(PlanNode.withLocation(toLatLng(start))).to(PlanNode.withLocation(toLatLng(end))));
        } else {
            // Any type other than 0 and 2 plans a driving route.
            routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                    .from(PlanNode.withLocation(toLatLng(start))).to(PlanNode.withLocation(toLatLng(end))));
        }
    }

    private static LatLng toLatLng(LocationInfor place) {
        CoordinateModel coordinate = place.getLocationCoordinate();
        // Coordinates are stored as strings, and a value that isn't a number makes parseDouble
        // throw.
        return new LatLng(Double.parseDouble(coordinate.getLatitude()), Double.parseDouble(coordinate.getLongitude()));
    }

    @Override
    public void onGetPoiResult(PoiResult result) {
        // With no hit the lookup stops: no route search starts, and the title gets a line naming
        // the place that wasn't found.
        if (result.getAllPoi() == null || result.getAllPoi().isEmpty()) {
            infoView.setText(routeName() + "\n找不到" + searching.getLocationName());
            return;
        }
        // Only the first hit is used.
        PoiInfo poi = result.getAllPoi().get(0);
        CoordinateModel coordinate = new CoordinateModel();
        coordinate.setLatitude(String.valueOf(poi.location.latitude));
        coordinate.setLongitude(String.valueOf(poi.location.longitude));
        // The coordinates are written into the place object itself, so the next searchRoute skips
        // this place and moves on to the other place or to the route.
        searching.setLocationCoordinate(coordinate);
        searchRoute();
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // An empty result leaves only the title, with no distance.
        if (result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            return;
        }
        DrivingRouteLine line = result.getRouteLines().get(0);
        TalvatorRouteOverlay overlay = new TalvatorRouteOverlay(mapView.getMap());
        overlay.setData(line);
        overlay.addToMap();
        overlay.zoomToSpan();
        // The distance is divided by 1000 and shown with one decimal, so 12345 gives 12.3公里.
        infoView.setText(routeName() + "\n" + String.format("%.1f公里", line.getDistance() / 1000f));
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            return;
        }
        infoView.setText(routeName() + "\n" + String.format("%.1f公里", result.getRouteLines().get(0).getDistance() / 1000f));
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        if (result.getRouteLines() == null || result.getRouteLines().isEmpty()) {
            return;
        }
        infoView.setText(routeName() + "\n" + String.format("%.1f公里", result.getRouteLines().get(0).getDistance() / 1000f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The searches are released, then the map, before super.onDestroy.
        poiSearch.destroy();
        routePlanSearch.destroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
