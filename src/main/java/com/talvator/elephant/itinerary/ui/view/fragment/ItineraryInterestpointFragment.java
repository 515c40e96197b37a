/*
 * Lists the interest points of one category for an itinerary, such as scenic spots, hotels or
 * food, and handles taps on each row. The arguments bundle supplies every point, the category tag
 * and a reference "lat,lng" position. When the view is first created, getData keeps only the
 * points of that category and fills in any missing distance from the reference position. It then
 * posts the result to mHandler, which appends it to scenicModels, the adapter's backing list, and
 * updates the no-data view. Row taps arrive through onClick: they toggle a row's click flag, open
 * navigation, or open the detail page for the place's type.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryInterestpointModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryInterestpointActivity;
import com.talvator.elephant.itinerary.ui.view.activity.NewDelicacyDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorAttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorHotelDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.ItineraryInterestpointAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorNavigate;
import com.talvator.elephant.itinerary.ui.view.util.TalvatorPackageManager;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;
import com.talvator.elephant.itinerary.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Descrip: 行程兴趣点fragment
 */
public class ItineraryInterestpointFragment extends Fragment implements ItineraryInterestpointAdapter.OnDetailClickListener {
    private static final int LOAD_DATA = 1;

    private FrameLayout listLayout;
    private ListView listView;
    private Context context;
    private View view;
    private PullToRefreshListView pullToRefreshListView;

    /**
     * Category this instance shows; replaced in onCreate by the "from_tag" argument and compared
     * against each model's getCategroy().
     */
    private int fromTag = -1;

    /**
     * Backing list of the adapter; it is filled only by the LOAD_DATA message, never replaced.
     */
    private List<ItineraryInterestpointModel> scenicModels = new ArrayList<>();
    /**
     * Unfiltered points from the arguments; getData reads them but never changes this list itself.
     */
    private List<ItineraryInterestpointModel> itineraryInterestpointModels = null;

    /**
     * Reference position as "latitude,longitude", split on the comma when a distance must be
     * computed.
     */
    private String latLong = null;

    private ItineraryInterestpointAdapter mAdapter = null;

    private LinearLayout nodataLayout;
    private TextView nodataText;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the fragment, and messages are handled there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case LOAD_DATA:
                    // The message object is the filtered list built by getData. Appending it,
                    // rather than assigning it, keeps the list the adapter holds.
                    scenicModels.addAll((Collection<? extends ItineraryInterestpointModel>) msg.obj);
                    checkHasData(scenicModels);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };


    /**
     * 创建一个示例
     *
     * @return
     */
    public static final ItineraryInterestpointFragment newInstance(Bundle bundle){

        ItineraryInterestpointFragment fragment = new ItineraryInterestpointFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        Bundle bundle = getArguments();
        itineraryInterestpointModels = bundle.getParcelableArrayList("interest");
        fromTag = bundle.getInt("from_tag");
        latLong = bundle.getString("itinerary_point");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-evaluates the no-data view on each resume. nodataLayout already exists by then,
        // because onCreateView runs before onResume.
        checkHasData(scenicModels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is reused across view recreation. It is detached from its old parent
        // first, if it still has one, because a View can have only one parent.
        if(view != null){
            ViewGroup parent = (ViewGroup)view.getParent();
            if(parent != null){
                parent.removeView(view);
            }
        }else{
            view = inflater.inflate(R.layout.fragment_itinerary_interestpoint, container, false);

            listLayout = (FrameLayout)view.findViewById(R.id.list_layout);
            nodataLayout = (LinearLayout)view.findViewById(R.id.default_no_data_layout);
            // The no-data text view must be found before setNodata, which writes the category's
            // message into it.
            nodataText = (TextView)nodataLayout.findViewById(R.id.no_data);

            setNodata(fromTag);
            //初始化pulltorefreshlistview
            pullToRefreshListView = new PullToRefreshListView(context);
            pullToRefreshListView.setPullLoadEnabled(Boolean.FALSE);
            pullToRefreshListView.setPullRefreshEnabled(Boolean.FALSE);
            pullToRefreshListView.setScrollLoadEnabled(Boolean.FALSE);
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                }
            });
            listLayout.addView(pullToRefreshListView);

            // The adapter is bound to scenicModels, which is still empty here. Rows appear only
            // after the handler appends data and calls notifyDataSetChanged.
            mAdapter = new ItineraryInterestpointAdapter(context, 0, scenicModels);
            mAdapter.setOnDetailClickListener(this);

            mAdapter.setFromTag(fromTag);
            listView = pullToRefreshListView.getRefreshableView();
            listView.setDividerHeight(4);
            listView.setAdapter(mAdapter);
            //获取数据
            getData();
        }
        return view;
    }

    private void getData() {
        List<ItineraryInterestpointModel> itineraryInterestpointModelList = new ArrayList<>();
        if(itineraryInterestpointModels != null && itineraryInterestpointModels.size() > 0){
            for (int i = 0; i < itineraryInterestpointModels.size(); i++) {
                ItineraryInterestpointModel itineraryInterestpointModel = itineraryInterestpointModels.get(i);
                // Null entries and points of other categories are skipped.
                if(itineraryInterestpointModel != null && itineraryInterestpointModel.getCategroy() == fromTag){
                    // A distance is computed only when missing and then stored on the model with
                    // setDistance, so a later pass reuses it. The reference point is split as
                    // latitude first, then longitude. For example, "39.9,116.4" gives LatLng(39.9,
                    // 116.4).
                    if(TextUtils.isEmpty(itineraryInterestpointModel.getDistance())){
                        String[] latlngs = latLong.split(",");
                        LatLng latLng1 = new LatLng(Double.valueOf(latlngs[0]), Double.valueOf(latlngs[1]));

                        // The place's own point goes through StringUtil.getLatLong to produce the
                        // same "lat,lng" form before it is split.
                        String clng = StringUtil.getLatLong(itineraryInterestpointModel.getPlacePoint());
                        String[] latLongs = clng.split(",");

                        LatLng latLng2 = new LatLng(Double.valueOf(latLongs[0]), Double.valueOf(latLongs[1]));

                        String distance = StringUtil.calculateDistanceByLatlong(latLng1, latLng2);

                        itineraryInterestpointModel.setDistance(distance);

                    }
                    itineraryInterestpointModelList.add(itineraryInterestpointModel);
                }
            }
        }

        //通知数据
        Message.obtain(mHandler, LOAD_DATA, itineraryInterestpointModelList).sendToTarget();
    }

    @Override
    public void onClick(View view, int position) {
        /**
         * 监听点击事件时间
         */
        if(view.getId() == R.id.itinerary_interestpoint_detail_layout){
            //更改该item的状态
            scenicModels.get(position).setClick(!scenicModels.get(position).isClick());
            mAdapter.notifyDataSetChanged();
        }else if(view.getId() == R.id.itinerary_interestpoint_distance_text){
            //导航
            ItineraryInterestpointModel place = scenicModels.get(position);
            // If the map app package is installed, navigation is offered through TalvatorNavigate.
            // Otherwise a location screen opens with the place's name and point as extras.
            if (TalvatorPackageManager.isExistInstallPackage("com.baidu.BaiduMap", context)) {
                TalvatorNavigate.navigateChoose((Activity) context, place.getPlacePoint(), place.getName());
            } else {
                Intent intent = new Intent(context, TalvatorJourneyLoactionActivity.class);
                intent.putExtra("address_name", place.getName());
                intent.putExtra("point", place.getPlacePoint());
                context.startActivity(intent);
            }
        } else if(view.getId() == R.id.itinerary_interestpoint_name_text){
            // The tapped name view carries its model as the view tag. showPlaceDetails does
            // nothing if that tag is null.
            showPlaceDetails((ItineraryInterestpointModel) view.getTag());
        }

    }

    private String getLatLong(){
        String latLong;
        // Builds "lat,lng" from the current location info. The string always contains a comma,
        // because it is joined from two parts.
        String lat = LocationHandleImpl.getCurrentLocationInfo(context).getLatitude();
        String lng = LocationHandleImpl.getCurrentLocationInfo(context).getLongitude();
        latLong = lat + "," + lng;

        if (!TextUtils.isEmpty(latLong) && latLong.contains(",")) {
            String[] strs = latLong.split(",");

            // If the first number is larger than the second, the two are swapped. For example,
            // "116.4,39.9" becomes "39.9,116.4". Equal or already ascending pairs are left as they
            // are.
            if (strs != null && strs.length == 2 && Double.parseDouble(strs[0]) > Double.parseDouble(strs[1])) {
                latLong = String.format("%s,%s", strs[1], strs[0]);
            }
        }

        return latLong;
    }


    private void setNodata(int catalog) {
        // Picks the empty-list message for the category. A tag matching none of the five cases,
        // such as the default -1, leaves the layout's own text.
        switch (catalog) {
            case ItineraryInterestpointActivity.Type.SCENIC:
                setNodataText(getString(R.string.talvator_itinerary_interestpoint_title_no_scenicspot));
                break;
            case ItineraryInterestpointActivity.Type.HOTEL:
                setNodataText(getString(R.string.talvator_itinerary_interestpoint_title_no_hotel));
                break;
            case ItineraryInterestpointActivity.Type.DELICIOUS:
                setNodataText(getString(R.string.talvator_itinerary_interestpoint_title_no_delicious));
                break;
            case ItineraryInterestpointActivity.Type.OTHER:
                setNodataText(getString(R.string.talvator_itinerary_interestpoint_title_no_other));
                break;
            case ItineraryInterestpointActivity.Type.DESTINATION:
                setNodataText(getString(R.string.talvator_itinerary_interestpoint_title_no_destination));
                break;
        }
    }

    public void setNodataText(String dataText){
        nodataText.setText(dataText);
    }

    /**
     * 查看是否有数据
     *
     * @param datas
     */
    public void checkHasData(List<ItineraryInterestpointModel> datas) {
        // A null list counts as empty and shows the no-data layout.
        if (datas != null && datas.size() > 0) {
            nodataLayout.setVisibility(View.GONE);
        } else {
            nodataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示目的地点的详情
     *
     * @param scheduleItem
     */
    private void showPlaceDetails(ItineraryInterestpointModel scheduleItem) {
        if (scheduleItem != null) {
            int type = scheduleItem.getCategroy();
            String id = scheduleItem.getPlaceInfoId();
            String name = scheduleItem.getName();
            // Categories 0, 1 and 2 open the attraction, hotel and food detail screens, each with
            // its own extra keys for the id and name. Any other category opens nothing.
            if (type == 0) {
                Intent intent = new Intent(context, TalvatorAttractionDetailActivity.class);
                intent.putExtra("attractionID", id);
                intent.putExtra("attractionName", name);
                context.startActivity(intent);
            } else if (type == 1) {
                Intent intent = new Intent(context, TalvatorHotelDetailActivity.class);
                intent.putExtra("hotelID", id);
                intent.putExtra("hotelName", name);
                context.startActivity(intent);
            } else if (type == 2) {
                Intent intent = new Intent(context, NewDelicacyDetailActivity.class);
                intent.putExtra("delicacy_id", id);
                intent.putExtra("delicacy_name", name);
                context.startActivity(intent);
            }
        }
    }

}
