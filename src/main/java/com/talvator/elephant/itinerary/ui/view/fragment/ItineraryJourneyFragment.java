/*
 * Shows an itinerary's days as an expandable list, with one group per day and its places as
 * children, and sends taps on them to other screens. setData has to run after onCreateView,
 * because it puts a newly built adapter on the list view that onCreateView found. The adapter
 * reports taps on location, point and accident views back through onClick, and taps on a group's
 * map view reach onGroupClick. When a group expands or collapses, refreshHigh grows or shrinks the
 * list's explicit height by that group's measured child height. scrollTo uses the same measuring
 * to compute a scroll offset in an enclosing ScrollView.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryInterestpointModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryInterestpointActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MyItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.RoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TripMapActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorJourneyLoactionActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.ItineraryJourneyExpandableAdapter;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorNavigate;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.util.TalvatorPackageManager;
import com.talvator.elephant.itinerary.util.LocationHandle;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import java.util.ArrayList;
import java.util.List;

public class ItineraryJourneyFragment extends Fragment implements ItineraryJourneyExpandableAdapter.OnClickListener, ExpandableListView.OnGroupClickListener
        , ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    /**
     * Static, so it holds the value from the latest getInstance call. Each instance also keeps its
     * own value in its arguments, which setData reads first.
     */
    private static boolean mIsOwn;
    /**
     * The hosting activity, taken in onCreate. It is later cast to Activity for the navigation
     * chooser and checked against the two detail activities in scrollTo.
     */
    private Context mContext;

    private ItineraryJourneyExpandableAdapter mExpandableListAdapter;

    /**
     * Assigned in onCreateView. setData, scrollTo and refreshHigh all use it, so they depend on
     * the view having been created.
     */
    private ExpandableListView mExpandableListView;

    /**
     * Null until setData runs. The location branch of onClick and onGroupClick show an error toast
     * in that case.
     */
    private ItineraryViewModel mItineraryViewModel;

    /**
     * Sets the shared flag and stores the value in the new fragment's arguments, so each new
     * adapter built in setData sees this fragment's value.
     */
    public static ItineraryJourneyFragment getInstance(boolean isOwn) {
        mIsOwn = isOwn;
        ItineraryJourneyFragment fragment = new ItineraryJourneyFragment();
        Bundle args = new Bundle();
        args.putBoolean("isOwn", isOwn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // The field is declared further down, near getLatLong.
        locationHandle = new LocationHandleImpl(mContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent. setData then sets LinearLayout params on the
        // list itself.
        View view = inflater.inflate(R.layout.talvator_itinerary_journey_fragment, null);

        mExpandableListView = (ExpandableListView) view.findViewById(R.id.journey_expandListView);

        return view;
    }

    /**
     * Each call builds a new adapter from the given model and re-registers this fragment as the
     * click and group listener, so a second call replaces the whole list.
     */
    public void setData(ItineraryViewModel itineraryViewModel) {
        mItineraryViewModel = itineraryViewModel;
        if (mExpandableListAdapter != null) {
            mExpandableListAdapter = null;
        }

        // Resets the height to WRAP_CONTENT, which drops any explicit height that refreshHigh set
        // for groups expanded earlier.
        mExpandableListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The value stored in this fragment's arguments wins. The static flag is used only when
        // there are no arguments or the key is absent.
        boolean isOwn = getArguments() != null ? getArguments().getBoolean("isOwn", mIsOwn) : mIsOwn;
        mExpandableListAdapter = new ItineraryJourneyExpandableAdapter(mContext, mItineraryViewModel, mExpandableListView, isOwn);
        mExpandableListAdapter.setOnClickListener(this);
        mExpandableListView.setOnGroupCollapseListener(this);
        mExpandableListView.setOnGroupExpandListener(this);
        mExpandableListView.setOnGroupClickListener(this);
        mExpandableListView.setFocusable(false);
        mExpandableListView.setFocusableInTouchMode(false);

        mExpandableListView.setAdapter(mExpandableListAdapter);

    }

    @Override
    public void onClick(View view, int groupPosition, int childPosition) {
        switch (view.getId()) {
            case R.id.journey_location:
                if (mItineraryViewModel != null) {
                    ScheduleItemPlace place = mItineraryViewModel.getScheduleItems().get(groupPosition).getScheduleItemPlaces().get(childPosition);
                    // When the Baidu Maps package is installed, the navigation chooser gets the
                    // place's point and name. Otherwise the in-app location screen receives the
                    // same two values as extras.
                    if (TalvatorPackageManager.isExistInstallPackage("com.baidu.BaiduMap", mContext)) {
                        TalvatorNavigate.navigateChoose((Activity) mContext, place.getPlacePoint(), place.getPlaceName());
                    } else { //应用不存在
                        Intent intent = new Intent(mContext, TalvatorJourneyLoactionActivity.class);
                        intent.putExtra("address_name", place.getPlaceName());
                        intent.putExtra("point", place.getPlacePoint());
                        mContext.startActivity(intent);
                    }
                } else {
                    TalvatorToast.makeTalvatorToastBottom(mContext, "数据出错", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.journey_point:
                // Each child place of the tapped place is copied field by field into an
                // interest-point model and sent as a parcelable list, together with the parent's
                // name and point. A place with no children sends an empty list.
                ScheduleItemPlace place = mItineraryViewModel.getScheduleItems().get(groupPosition).getScheduleItemPlaces().get(childPosition);
                List<ScheduleItemPlace> childPalces = place.getChildrenPlaces();
                ArrayList<ItineraryInterestpointModel> highpointModels = new ArrayList<ItineraryInterestpointModel>();
                for (ScheduleItemPlace model : childPalces) {
                    ItineraryInterestpointModel itineraryInterestpointModel = new ItineraryInterestpointModel();
                    itineraryInterestpointModel.setImageUrl(model.getPicUrl());
                    itineraryInterestpointModel.setAddress(model.getAddress());
                    itineraryInterestpointModel.setPrice(model.getPlaceExpense());
                    itineraryInterestpointModel.setName(model.getPlaceName());
                    itineraryInterestpointModel.setStar(model.getGrade());
                    itineraryInterestpointModel.setDetail(model.getRemark());
                    itineraryInterestpointModel.setDelicacyComment(model.getDelicacyCommentNumber());
                    itineraryInterestpointModel.setCategroy(model.getPlaceParentCategory());
                    itineraryInterestpointModel.setDistance(model.getDistanceParentPlace());
                    itineraryInterestpointModel.setSuggestTime(model.getDuration());
                    itineraryInterestpointModel.setPlaceInfoId(model.getPlaceInfoId());
                    itineraryInterestpointModel.setPlacePoint(model.getPlacePoint());
                    highpointModels.add(itineraryInterestpointModel);
                }
                Intent intent = new Intent(mContext, ItineraryInterestpointActivity.class);
                intent.putParcelableArrayListExtra("interest", highpointModels);
                intent.putExtra("itinerarytitle", place.getPlaceName());
                intent.putExtra("itinerary_point", place.getPlacePoint());
                mContext.startActivity(intent);
                break;
            case R.id.journey_accident:
                // The road-condition screen gets the itinerary's name and id only; the tapped
                // positions are not passed.
                Intent roadIntent = new Intent(mContext, RoadConditionActivity.class);
                roadIntent.putExtra("activited_title", mItineraryViewModel.getScheduleName());
                roadIntent.putExtra("activited_id", mItineraryViewModel.getSeqId());
                mContext.startActivity(roadIntent);
                break;
        }
    }

    private LocationHandle locationHandle = null;

    /**
     * Joins latitude and longitude with a comma, then swaps the two parts if the first number is
     * larger, so the smaller value always comes first. Example: "116.4,39.9" parses to 116.4 >
     * 39.9 and is returned as "39.9,116.4".
     */
    private String getLatLong() {
        //返回的是lat + "," + long
        String latitude = LocationHandleImpl.getCurrentLocationInfo(mContext).getLatitude();
        String longitude = LocationHandleImpl.getCurrentLocationInfo(mContext).getLongitude();
        String latLong = latitude + "," + longitude;

        if (!TextUtils.isEmpty(latLong) && latLong.contains(",")) {
            String[] strs = latLong.split(",");
            if (strs != null && strs.length == 2) {
                if (Double.parseDouble(strs[0]) > Double.parseDouble(strs[1])) {
                    latLong = String.format("%s,%s", strs[1], strs[0]);
                }
            }
        }
        return latLong;
    }


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (v.getId() == R.id.journey_map) {
            if (mItineraryViewModel != null) {
                ActivityTransmitData.getInstance().putData("itineraryViewModel", mItineraryViewModel);
                Intent intent = new Intent(mContext, TripMapActivity.class);
                intent.putExtra("itnerary_day", groupPosition);
                intent.putExtra("itineraryId", mItineraryViewModel.getSeqId());
                intent.putExtra("itineraryTitle", mItineraryViewModel.getScheduleName());
                mContext.startActivity(intent);
            } else {
                TalvatorToast.makeTalvatorToastBottom(mContext, "数据出错", Toast.LENGTH_SHORT);
            }

            return true;
        }
        return false;
    }

    /**
     * Collapsing a group shrinks the explicit list height by that group's children.
     */
    @Override
    public void onGroupCollapse(int groupPosition) {
        refreshHigh(groupPosition, false);
    }

    /**
     * Expanding a group grows the explicit list height by that group's children.
     */
    @Override
    public void onGroupExpand(int groupPosition) {
        refreshHigh(groupPosition, true);
    }

    /**
     * Expands the target group if it is closed, then posts the offset computation to the Handler
     * of the calling thread's looper, so it runs after the current call and the expansion have
     * been handled.
     */
    public void scrollTo(final ScrollView view, final int groupId, final int childId) {
        final Handler mHandler = new Handler();
        Log.e("YYYYY", groupId + "-----" + childId);
        if (!mExpandableListView.isGroupExpanded(groupId)) {
            mExpandableListView.expandGroup(groupId);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // surveyView is looked up only when the host is ItineraryDetailActivity or
                // MyItineraryDetailActivity.
                View surveyView = null;
                if (mContext instanceof ItineraryDetailActivity) {
                    surveyView = ((ItineraryDetailActivity) mContext).findViewById(R.id.survey_fragment);
                } else if (mContext instanceof MyItineraryDetailActivity) {
                    surveyView = ((MyItineraryDetailActivity) mContext).findViewById(R.id.survey_fragment);
                }
                // The target offset is the survey height, plus the header row height that the
                // adapter sets, times (groupId + 1), plus 110 px, plus the children of expanded
                // groups up to groupId. For the target group, only its first childId children
                // count. Example: survey 800, header 120, groupId 2 gives 800 + 360 + 110 = 1270
                // before the children.
                View groupView = mExpandableListAdapter.getGroupView(groupId, true, null, null);
                int base = surveyView.getHeight() + groupView.getLayoutParams().height * (groupId + 1) + 50 + 60;
                for (int i = 0; i <= groupId; i++) {
                    if (mExpandableListView.isGroupExpanded(i)) {
                        if (i == groupId) {
                            base += getHeight(i, childId);
                        } else {
                            base += getHeight(i);
                        }
                    }
                }
                // The view first jumps to the top, then scrolls smoothly so the target sits about
                // halfway down. Example: base 1270 and getHeight_px 1920 give 1270 - (1920 - 120)
                // / 2 = 370.
                view.scrollTo(0, 0);
                view.smoothScrollTo(0, 0);
                Log.e("YYYYY", base + "");
                view.smoothScrollTo(0, base - (AppConstant.getHeight_px(mContext) - 120) / 2);
            }
        });

    }

    /**
     * 刷新listView的高
     */
    private void refreshHigh(int groupId, boolean expand) {
        int currentHigh = mExpandableListView.getHeight();
        int addHigh = getHeight(groupId);

        if (expand) {
            mExpandableListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHigh + addHigh));
        } else {
            mExpandableListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, currentHigh - addHigh));
        }
    }

    /**
     * 获取到listview子条目的高
     */
    private int getHeight(int groupId) {
        return getHeight(groupId, -1);
    }

    /**
     * Measures the first childId children of a group. Each child is a fresh view from the adapter,
     * built with a null convertView and parent and measured with measure(0, 0), which is an
     * UNSPECIFIED spec. Example: three children of 100 px and a divider of 2 give 300 + 2 * 2 =
     * 304. The result is 0 when there is no adapter yet.
     */
    private int getHeight(int groupId, int childId) {
        int height = 0;
        if (mExpandableListAdapter == null) {
            return 0;
        }
        if (childId < 0) {
            // A negative childId means measure every child in the group, as the one-argument
            // overload requests.
            childId = mExpandableListAdapter.getChildrenCount(groupId);
        }
        for (int i = 0; i < childId; i++) {
            View listItem = mExpandableListAdapter.getChildView(groupId, i, true, null, null);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        // The divider term uses the number of children summed minus one.
        height += mExpandableListView.getDividerHeight() * Math.max(childId - 1, 0);
        return height;
    }
}
