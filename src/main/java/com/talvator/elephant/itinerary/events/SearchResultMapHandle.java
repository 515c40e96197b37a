/*
 * Drives the map side of a search results screen: it turns taps on a result's info panel into
 * detail screens, driving route searches or phone dialing, and builds numbered marker icons. Slow
 * work runs on a single-thread executor and reports back to a Handler by message code, so UI
 * changes happen on the Handler's thread. A route search shows a spinning animation and flags the
 * activity as searching. On a result it hands the first driving route to the activity.
 * stopSearchLine sets isStop, so a late result or point list is dropped. The context must be a
 * SearchResultActivity, and setAnimLayout and setAnimView must be called before planLine.
 */
package com.talvator.elephant.itinerary.events;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.TalvatorSearchImpl;
import com.talvator.elephant.itinerary.model.SearchResultModel;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.SearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SearchResultMapHandle {

    private Context context;

    private BaiduMap baiduMap;

    // 获取电话号码和路线点等后台任务的线程池
    private ExecutorService pools;
    /**
     * Used only as Handler message codes to tell the two kinds of background result apart.
     */
    private final static int GET_PHONE_FINISH = 1997;
    private final static int GET_POINT_FINISH = 1998;

    private SearchResultActivity resultActivity;

    private List<SearchResultModel> resultModels;

    private TalvatorSearchImpl talvatorSearch;

    private RoutePlanSearch routePlanSearch;

    private View redMarkerView;

    private View blueMarkerView;

    private TextView markerText;

    private ViewGroup.LayoutParams layoutParams;

    //动画
    private Animation refreshAnim;

    private int type;

    /**
     * Set by stopSearchLine and cleared by planLine; while true, route and point results are
     * ignored.
     */
    private boolean isStop = false;

    private Map<Integer, BitmapDescriptor> blueBimaps;

    private View animLayout;

    private ImageView animView;

    public SearchResultMapHandle(Context context, BaiduMap baiduMap) {
        this.context = context;
        this.baiduMap = baiduMap;
        // Throws ClassCastException unless the context is a SearchResultActivity.
        resultActivity = (SearchResultActivity) context;
        talvatorSearch = new TalvatorSearchImpl();
        // One worker thread, so phone lookups and point fetches run one after another in
        // submission order.
        pools = Executors.newSingleThreadExecutor();
        refreshAnim = AnimationUtils.loadAnimation(context, R.anim.talvator_rotate_anim);
        LinearInterpolator lir = new LinearInterpolator();
        // A linear interpolator keeps the rotation at constant speed.
        refreshAnim.setInterpolator(lir);
        blueBimaps = new HashMap<>();
        // Markers are 30dp square, converted to pixels. For example, density 2.0 gives 60 by 60,
        // and since the int cast truncates, density 1.5 gives 45.
        layoutParams = new ViewGroup.LayoutParams((int) (30 * context.getResources().getDisplayMetrics().density),
                (int) (30 * context.getResources().getDisplayMetrics().density));
    }

    public void setResultModels(List<SearchResultModel> resultModels) {
        this.resultModels = resultModels;
    }

    private BitmapDescriptor startBitMap = BitmapDescriptorFactory.fromResource(R.drawable.start_mark);
    private BitmapDescriptor endBitMap = BitmapDescriptorFactory.fromResource(R.drawable.end_mark);

    /**
     * The search object and its listener are created once and reused for later searches. The
     * spinner and the activity's searching flag stay on until onGetDrivingRouteResult or
     * stopSearchLine turns them off.
     */
    public void planLine(LatLng start, LatLng end) {
        isStop = false;
        if (null == routePlanSearch) {
            routePlanSearch = RoutePlanSearch.newInstance();
            routePlanSearch.setOnGetRoutePlanResultListener(planResultListener);
        }
        animLayout.setVisibility(View.VISIBLE);
        animView.startAnimation(refreshAnim);
        resultActivity.setSearchLine(true);
        DrivingRoutePlanOption routePlanOption = new DrivingRoutePlanOption()
                .from(
                        PlanNode.withLocation(start))
                .to(PlanNode.withLocation(end))
                .policy(DrivingRoutePlanOption.DrivingPolicy.ECAR_DIS_FIRST);
        routePlanSearch.drivingSearch(routePlanOption);
    }

    private OnGetRoutePlanResultListener planResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            // A result arriving after stopSearchLine is discarded, leaving the UI as
            // stopSearchLine left it. On success only the first returned route line is used; on
            // any error the spinner is just hidden.
            if (!isStop) {
                animLayout.setVisibility(View.GONE);
                refreshAnim.cancel();
                resultActivity.setSearchLine(false);
                if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    DrivingRouteLine line = drivingRouteResult.getRouteLines().get(0);
                    resultActivity.planLine(line);
                }
            }
        }
    };

    /**
     * Here type is the parameter, not the field. The name opens the detail screen, the line button
     * plans a drive from the current location to the result, and the phone button looks up a
     * number in the background.
     */
    public void infoClick(View v, final int type, final SearchResultModel model) {
        switch (v.getId()) {
            case R.id.talvator_search_map_info_name:
                showPlaceDetails(model.getCategory(), model.getId(), model.getName());
                break;
            case R.id.talvator_search_map_info_line:
                planLine(resultActivity.getCurrentLatlan(), new LatLng(model.getLatitude(), model.getLongitude()));
                break;
            case R.id.talvator_search_map_info_phone:
                // Types 0 and 4 go straight to the no-phone toast without a lookup. For the
                // others, the model id must parse as an int or the worker throws.
                if (type != 4 && type != 0) {
                    pools.execute(new Runnable() {
                        @Override
                        public void run() {
                            String phoneNub = talvatorSearch.getPhone(context, type, Integer.parseInt(model.getId()));
                            Message message = new Message();
                            message.what = GET_PHONE_FINISH;
                            message.obj = phoneNub;
                            handler.sendMessage(message);
                        }
                    });

                } else {
                    TalvatorToast.makeTalvatorToastBottom(context, "暂无电话信息", Toast.LENGTH_SHORT);
                }
                break;
        }
    }


    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs this object, not on the pool thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_PHONE_FINISH:
                    String number = (String) msg.obj;
                    // A null or empty number shows the toast; otherwise ACTION_DIAL opens the
                    // dialer with the number filled in, without placing the call.
                    if (number != null && !"".equals(number)) {
                        Uri uri = Uri.parse("tel:" + number);
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                    } else {
                        TalvatorToast.makeTalvatorToastBottom(context, "暂无电话信息", Toast.LENGTH_SHORT);
                    }
                    break;
                case GET_POINT_FINISH:
                    // Skipped after stopSearchLine, the same as route results.
                    if (!isStop) {
                        animLayout.setVisibility(View.GONE);
                        refreshAnim.cancel();
                        resultActivity.setSearchLine(false);
                        List<LatLng> latLngs = (List<LatLng>) msg.obj;
                        baiduMapEvent.polyline(latLngs, startBitMap, endBitMap);
                    }
                    break;
            }
        }
    };

    /**
     * Categories 0, 1 and 2 open the attraction, hotel and delicacy detail screens, each with its
     * own extra keys for id and name; any other category does nothing.
     */
    private void showPlaceDetails(int defineType, String id, String name) {
        if (defineType == 0) {
            Intent intent = new Intent(context, TalvatorAttractionDetailActivity.class);
            intent.putExtra("attractionID", id);
            intent.putExtra("attractionName", name);
            context.startActivity(intent);
        } else if (defineType == 1) {
            Intent intent = new Intent(context, TalvatorHotelDetailActivity.class);
            intent.putExtra("hotelID", id);
            intent.putExtra("hotelName", name);
            context.startActivity(intent);
        } else if (defineType == 2) {
            Intent intent = new Intent(context, NewDelicacyDetailActivity.class);
            intent.putExtra("delicacy_id", id);
            intent.putExtra("delicacy_name", name);
            context.startActivity(intent);
        }
    }

    private BaiduMapEvent baiduMapEvent;

    /**
     * Gathers every point of the route on the worker thread and posts the list as GET_POINT_FINISH
     * for the handler to draw.
     */
    private void getAllPoint(final RouteLine routeLine) {
        if (null == pools) {
            pools = Executors.newSingleThreadExecutor();
        }
        pools.execute(new Runnable() {
            @Override
            public void run() {
                List<LatLng> latLngs = baiduMapEvent.getRoutLineAllPoint(routeLine);
                Message message = new Message();
                message.what = GET_POINT_FINISH;
                message.obj = latLngs;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * One inflated view is reused for every index. Its number is set and the view is turned into a
     * descriptor at once, so each returned descriptor shows the index it was built with.
     */
    public BitmapDescriptor getMarkerMap(int index) {
        if (null == redMarkerView) {
            redMarkerView = LayoutInflater.from(context).inflate(R.layout.talvator_map_mark, null);
            redMarkerView.setLayoutParams(layoutParams);
        }
        TextView textView = (TextView) redMarkerView.findViewById(R.id.num);
        textView.setText(index + "");
        return BitmapDescriptorFactory.fromView(redMarkerView);
    }

    /**
     * Works like getMarkerMap but with the blue layout, cached in its own view so the two styles
     * don't overwrite each other.
     */
    public BitmapDescriptor getCheckedMarker(int index) {
        if (null == blueMarkerView) {
            blueMarkerView = LayoutInflater.from(context).inflate(R.layout.talvator_map_blue_mark, null);
            blueMarkerView.setLayoutParams(layoutParams);
        }
        TextView textView = (TextView) blueMarkerView.findViewById(R.id.num);
        textView.setText(index + "");
        return BitmapDescriptorFactory.fromView(blueMarkerView);
    }

    /**
     * After shutdown the executor takes no new tasks, so a later phone tap would have its task
     * rejected.
     */
    public void onDestroy() {
        if (null != routePlanSearch) {
            routePlanSearch.destroy();
        }
        if (null != pools) {
            pools.shutdown();
        }
    }

    /**
     * Hides the spinner at once; the route search itself keeps running, and isStop makes its
     * result be ignored.
     */
    public void stopSearchLine() {
        isStop = true;
        refreshAnim.cancel();
        animLayout.setVisibility(View.GONE);
        resultActivity.setSearchLine(false);
    }

    public void setAnimLayout(View animLayout) {
        this.animLayout = animLayout;
    }

    public void setAnimView(ImageView animView) {
        this.animView = animView;
    }
}
