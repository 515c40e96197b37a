/*
 * Builds the first page of creating an itinerary: the user picks a departure city and date, types
 * a title, and collects stops in a drag-sortable list whose entries come back as JSON from the
 * place-search screen. scheduleResultModels is the one list shared by the adapter, the host
 * activity's listeners and the background jobs. After an add, a delete or a drop, the code
 * refreshes the distance of each leg, renumbers the stop indexes and redraws the list. Distance
 * lookup, smart planning and smart adjustment run on a single-thread pool over a snapshot of the
 * stops. Each job posts its result as a Message to mHandler, which applies it on the handler's
 * thread. The host activity must implement both listener interfaces, as onAttach enforces.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.DestinationOperationLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.DestinationOperationImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.CityViewModel;
import com.talvator.elephant.itinerary.model.DistanceResultViewModel;
import com.talvator.elephant.itinerary.model.GenericsResultModel;
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.PlanningTripDestinationViewModel;
import com.talvator.elephant.itinerary.model.itinerary.PlanningTripViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.CityListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorScheduleAddActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.CreateItineraryIndexAdapter;
import com.talvator.elephant.itinerary.ui.view.drag.DragSortListView;
import com.talvator.elephant.itinerary.ui.view.share.ItemSelectPopMenu;
import com.talvator.elephant.itinerary.ui.view.share.button.DateTimePickerDialog.DateTimePickerDialog;
import com.talvator.elephant.itinerary.util.DateUtil;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CreateItineraryIndexFragment extends Fragment implements
        DragSortListView.DragListener,
        DragSortListView.RemoveListener,
        DragSortListView.DragScrollProfile,
        DragSortListView.DropListener,
        CreateItineraryIndexAdapter.OnEditItemClickListener,
        View.OnClickListener,
        ItemSelectPopMenu.OnDistanceItemClickListener {

    /**
     * Called with the whole stop list whenever stops are added or deleted or a stop's day count
     * changes, so the host can recompute day totals.
     */
    public interface OnDaysChangeListener {
        void onDaysChange(List<AroundScheduleResultModel> scheduleResultModels);
    }

    /**
     * Receives the outcome of smartPlanningTrip: true with the planned itinerary when the service
     * status is "ok", otherwise false with null.
     */
    public interface OnTripPlanListener {
        void afterSmartPlan(boolean status, ItineraryViewModel itinerary);
    }

    /**
     * What values routed through mHandler; each background job or UI action tags its Message with
     * one of these so handleMessage knows how to read msg.obj.
     */
    private final static int HAS_ADD_MESSAGE_TYPE = 0;
    private final static int HAS_SCHEDULE_MESSAGE_TYPE = 1;
    private final static int HAS_DISTANCE_MESSAGE_TYPE = 2;
    private final static int HAS_SMART_PLAN_TRIP_TYPE = 3;
    private final static int HAS_SMART_ADJUST_TRIP_TYPE = 4;
    private OnDaysChangeListener onDaysChangeListener;
    private OnTripPlanListener onTripPlanListener;
    private View view;
    private Button departurePlaceButton;
    private Button departuerTimeButton;
    private View gotoButton;
    private TextView gotoText;
    private EditText titleText;
    private CreateItineraryIndexAdapter mAdapter;
    private DragSortListView dragSortListView;
    private OffLineItineraryLab offLineItineraryLab;
    private DestinationOperationLab destinationOperationLab;
    private Context context;
    private ItemSelectPopMenu daysSelectMenu;
    private TextView daysView;
    private View minusView;
    /**
     * Formats metres converted to kilometres with at most one decimal digit, e.g. 12345 m gives
     * 12.345, shown as "12.3km".
     */
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    /**
     * The adapter is built over this same list object, so every change to it needs
     * notifyDataSetChanged to show.
     */
    private List<AroundScheduleResultModel> scheduleResultModels = new ArrayList<>();
    private CityViewModel cityViewModel;
    /**
     * Passed to CityListActivity as "current_city", which shows it as the current city. It is
     * never updated here.
     */
    private String currentCity = "成都";
    /**
     * Set once the first batch of stops arrives from the search screen; the add message uses it to
     * switch the prompt text.
     */
    private boolean isHasAdded = false;

    /**
     * Returns the live list, not a copy, so a caller's changes affect the adapter's data.
     */
    public List<AroundScheduleResultModel> getScheduleResultModels() {
        return scheduleResultModels;
    }

    public void setCityViewModel(CityViewModel cityViewModel) {
        this.cityViewModel = cityViewModel;
    }

    public CityViewModel getCityViewModel() {
        return this.cityViewModel;
    }


    public Button getDeparturePlaceButton() {
        return departurePlaceButton;
    }

    public EditText getTitleText() {
        return titleText;
    }

    /**
     * The bundle argument is not read; the fragment starts with no stops and no departure city.
     */
    public static final CreateItineraryIndexFragment newInstance(Bundle bundle) {
        return new CreateItineraryIndexFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The business objects are built from the host activity, so they exist before any click or
        // drag handler can use them.
        context = getActivity();
        destinationOperationLab = new DestinationOperationImpl(context);
        offLineItineraryLab = new OffLineItineraryImpl(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation so typed text and list contents
        // survive. A View may have only one parent, so it is detached from the old one before
        // being returned again.
        if (view != null) {
            // Reuse the cached view; detach it from its old parent if it still has one
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.fragment_create_itinerary_index, container, false);

        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs on every view creation, including a reused view, so listeners and the adapter are
        // bound again and the departure date resets to today's date.
        super.onViewCreated(view, savedInstanceState);
        departurePlaceButton = (Button) view.findViewById(R.id.create_itinerary_departure_place_button);
        departuerTimeButton = (Button) view.findViewById(R.id.create_itinerary_departure_time_button);
        departuerTimeButton.setText(DateUtil.getCurrentDate());
        gotoButton = view.findViewById(R.id.create_itinerary_want_goto_button);
        gotoText = (TextView) view.findViewById(R.id.create_itinerary_want_goto_text);
        titleText = (EditText) view.findViewById(R.id.create_itinerary_departure_title_button);

        departurePlaceButton.setOnClickListener(this);
        departuerTimeButton.setOnClickListener(this);
        gotoButton.setOnClickListener(this);


        dragSortListView = (DragSortListView) view.findViewById(R.id.create_itinerary_edit_list);
        dragSortListView.setDragListener(this);
        dragSortListView.setRemoveListener(this);
        dragSortListView.setDragScrollProfile(this);
        dragSortListView.setDropListener(this);
        // The adapter is handed scheduleResultModels itself, which keeps list edits here and rows
        // on screen in step.
        mAdapter = new CreateItineraryIndexAdapter(context, 0, scheduleResultModels);
        mAdapter.setOnItemClickListener(this);
        dragSortListView.setAdapter(mAdapter);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts must succeed; a host missing either interface gets a ClassCastException when
        // the fragment is attached.
        try {
            onDaysChangeListener = (OnDaysChangeListener) activity;
            onTripPlanListener = (OnTripPlanListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }

    }

    @Override
    public void drag(int from, int to) {

    }

    /**
     * Removes the row through the adapter only; unlike onDeleteClick it does not refresh
     * distances, renumber indexes or tell the host.
     */
    @Override
    public void remove(int which) {
        mAdapter.remove(mAdapter.getItem(which));
    }

    @Override
    public float getSpeed(float w, long t) {
        // Scroll speed rises with drag depth w. Past 0.8 it jumps to count divided by 0.001, e.g.
        // 5 rows give 5000; below that it is 10 * w, e.g. w = 0.5 gives 5.
        if (w > 0.8f) {
            // Traverse all views in a millisecond
            return ((float) mAdapter.getCount()) / 0.001f;
        } else {
            return 10.0f * w;
        }
    }

    @Override
    public void drop(int from, int to) {
        AroundScheduleResultModel fromModel = mAdapter.getItem(from);
        AroundScheduleResultModel toModel = mAdapter.getItem(to);
        // The stop moves only when the two models carry different indexes, which resetSortList
        // keeps equal to list positions. Example: [A, B, C] dropped from 0 to 2 becomes [B, C, A],
        // renumbered 0, 1, 2.
        if (fromModel.getIndex() != toModel.getIndex()) {
            AroundScheduleResultModel scheduleResultModel = scheduleResultModels.remove(from);
            scheduleResultModels.add(to, scheduleResultModel);
        }
        // Leg distances depend on neighbours, so they are requested again after any reorder,
        // before indexes are rewritten and the list is redrawn.
        gainDistance();
        resetSortList();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDaysChangeClick() {
        onDaysChangeListener.onDaysChange(scheduleResultModels);
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // Deleting changes both neighbours' legs and all later positions, so distances, indexes,
        // the host's day totals and the empty-list prompt are all refreshed.
        scheduleResultModels.remove(position);
        gainDistance();
        resetSortList();
        onDaysChangeListener.onDaysChange(scheduleResultModels);
        Message.obtain(mHandler, HAS_SCHEDULE_MESSAGE_TYPE).sendToTarget();

        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDaysClick(View view, View minusView, int position) {
        // The clicked day label and its minus control are kept for onDistanceItemClickListener,
        // which updates them after a menu choice.
        daysView = (TextView) view;
        this.minusView = minusView;
        // The pop-up menu is built once and reused for every stop; only its items change per
        // click.
        if (daysSelectMenu == null) {
            daysSelectMenu = new ItemSelectPopMenu(context);
            daysSelectMenu.setOnDistanceItemClickListener(this);
        }

        List<String> items = new ArrayList<>();
        AroundScheduleResultModel scheduleResultModel = scheduleResultModels.get(position);
        // The three options are the stop's minimum, normal and maximum stay, in that order, each
        // followed by a Chinese suffix of five characters.
        items.add(scheduleResultModel.getMinDuration() + "天（最少）");
        items.add(scheduleResultModel.getDuration() + "天（普通）");
        items.add(scheduleResultModel.getMaxDuration() + "天（最多）");
        daysSelectMenu.showDistanceMenu(view, items);
    }

    /**
     * Writes each stop's list position into its index field, which drop compares to decide whether
     * a move happened.
     */
    private void resetSortList() {
        int j = scheduleResultModels.size();
        for (int i = 0; i < j; i++) {
            AroundScheduleResultModel scheduleResultModel = scheduleResultModels.get(i);
            scheduleResultModel.setIndex(i);
        }
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.create_itinerary_departure_place_button:
                Intent intent = new Intent(context, CityListActivity.class);
                intent.putExtra("current_city", currentCity);
                startActivityForResult(intent, CreateItineraryActivity.DEPARTURE_PLACE_REQUEST_CODE);
                break;
            case R.id.create_itinerary_departure_time_button:
                DateTimePickerDialog dateTimePickerDialog =  new DateTimePickerDialog(context);
                // The picker opens at the date currently shown on the button. The check callback
                // writes the picked time onto the button and returns true to accept it.
                dateTimePickerDialog.datePickDialog(DateUtil.strToDate(((Button)view).getText().toString()), new DateTimePickerDialog.LegalTimeListener() {
                    @Override
                    public boolean check(TextView textView, String time) {
                        ((Button) view).setText(time);
                        return true;
                    }
                });
                break;
            case R.id.create_itinerary_want_goto_button:
                Intent intent_goto = new Intent(context, TalvatorScheduleAddActivity.class);
                // The search screen is centred on the last stop's point when stops exist, else on
                // the departure city as "latitude,longitude", and gets an empty string when
                // neither is known.
                String location = "";
                if (scheduleResultModels.size() == 0) {
                    if (cityViewModel != null) {
                        location = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
                    }
                } else {
                    location = scheduleResultModels.get(scheduleResultModels.size() - 1).getPoint();
                }
                intent_goto.putExtra("around_place", location);
                startActivityForResult(intent_goto, CreateItineraryActivity.SCHEDULE_PLACE_REQUEST_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch runs only when both the request code and the matching result code agree;
        // other results, such as a cancelled pick, are ignored.
        if (requestCode == CreateItineraryActivity.DEPARTURE_PLACE_REQUEST_CODE && resultCode == CreateItineraryActivity.DEPARTURE_PLACE_RESULT_CODE) {
            cityViewModel = (CityViewModel) data.getSerializableExtra("departure_result_tag");
            departurePlaceButton.setText(cityViewModel.getCity());
            // The city model is also stored as the button's tag, alongside cityViewModel, which
            // the planning jobs read.
            departurePlaceButton.setTag(cityViewModel);
        } else if (requestCode == CreateItineraryActivity.SCHEDULE_PLACE_REQUEST_CODE && resultCode == CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE) {
            String schedulesJsonStr = data.getStringExtra("schedule_result_tag");
            List<AroundScheduleResultModel> temps = (List<AroundScheduleResultModel>) JsonConverter.deserialize(schedulesJsonStr, new TypeToken<List<AroundScheduleResultModel>>() {
            }.getType());
            // Only a non-empty batch is appended; a null or empty parse leaves the list, distances
            // and prompt untouched.
            if (temps != null && temps.size() > 0) {
                scheduleResultModels.addAll(temps);
                gainDistance();
                resetSortList();
                mAdapter.notifyDataSetChanged();
                isHasAdded = true;
                Message.obtain(mHandler, HAS_ADD_MESSAGE_TYPE).sendToTarget();

            }
        }
    }

    /**
     * Does nothing when offline or with fewer than two stops, since a distance needs a pair. The
     * points are copied into a new list first so the pool thread never reads scheduleResultModels
     * while the UI changes it.
     */
    private void gainDistance() {
        if (NetworkHelper.isNetworkConnected(context)) {
            if (scheduleResultModels.size() == 0 || scheduleResultModels.size() == 1) {
                return;
            }
            final List<String> points = new ArrayList<>();
            for (AroundScheduleResultModel item : scheduleResultModels) {
                points.add(item.getPoint());
            }
            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                @Override
                public void run() {
                    // Runs on the pool thread; the result list, possibly null, goes to mHandler,
                    // which matches it to stops by point.
                    List<DistanceResultViewModel> distanceResultViewModels = destinationOperationLab.GainDistance(points);
                    Message message = Message.obtain();
                    message.what = HAS_DISTANCE_MESSAGE_TYPE;
                    message.obj = distanceResultViewModels;
                    mHandler.sendMessage(message);
                }
            });
        }

    }

    public void smartPlanningTrip() {
        // A snapshot of the stops goes to the pool thread, so later edits on screen do not change
        // the request. Unlike smartAdjustTrip there is no network check before submitting.
        final List<AroundScheduleResultModel> stops = new ArrayList<>(scheduleResultModels);
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                String OrginLocation = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
                String OrginPlace = cityViewModel.getCity();
                List<PlanningTripDestinationViewModel> planningTripDestinationViewModels = new ArrayList<>();
                for (int i = 0; i < stops.size(); i++) {
                    AroundScheduleResultModel item = stops.get(i);
                    PlanningTripDestinationViewModel model = new PlanningTripDestinationViewModel(item.getSeqId(), item.getPoint(), item.getPlace(), item.getDays(), item.getDistanceNum(), item.getAddress());
                    planningTripDestinationViewModels.add(model);
                }
                // Carries the departure city, the title, the departure date text and every stop
                // with its days and distance; the service's answer is passed unchanged to
                // mHandler.
                PlanningTripViewModel model = new PlanningTripViewModel(OrginLocation, OrginPlace,
                        titleText.getText().toString(),
                        departuerTimeButton.getText().toString(),
                        planningTripDestinationViewModels);
                GenericsResultModel<ItineraryViewModel> resultModel = destinationOperationLab.SmartPlanningTrip(model);
                Message message = Message.obtain();
                message.what = HAS_SMART_PLAN_TRIP_TYPE;
                message.obj = resultModel;
                mHandler.sendMessage(message);

            }
        });
    }

    public void smartAdjustTrip() {
        // Offline, the user only gets a toast and nothing is submitted.
        if (!NetworkHelper.isNetworkConnected(context)){
            NetworkHelper.notNetWorkToast(context);
        }
        else{
        final List<AroundScheduleResultModel> stops = new ArrayList<>(scheduleResultModels);
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
            @Override
            public void run() {
                String OrginLocation = cityViewModel.getLocation().getLatitude() + "," + cityViewModel.getLocation().getLongitude();
                String OrginPlace = cityViewModel.getCity();
                List<PlanningTripDestinationViewModel> planningTripDestinationViewModels = new ArrayList<>();


                for (int i = 0; i < stops.size(); i++) {
                    AroundScheduleResultModel item = stops.get(i);
                    PlanningTripDestinationViewModel model = new PlanningTripDestinationViewModel(item.getSeqId(), item.getPoint(), item.getPlace(), item.getDays(), item.getDistanceNum(), item.getAddress());
                    planningTripDestinationViewModels.add(model);
                }
                // Unlike the planning request, this one carries no title or date, only the origin
                // and the stops for reordering.
                PlanningTripViewModel model = new PlanningTripViewModel(OrginLocation, OrginPlace, planningTripDestinationViewModels);
                List<PlanningTripDestinationViewModel> objects = destinationOperationLab.AdjustTrip(model);
                Message message = Message.obtain();
                message.what = HAS_SMART_ADJUST_TRIP_TYPE;
                message.obj = objects;
                mHandler.sendMessage(message);

            }
        });
        }
    }

    @Override
    public void onDistanceItemClickListener(View view) {
        // Expects a tag like the items built in onDaysClick. For "3天（最少）", dropping the last four
        // characters leaves "3天", which is shown; dropping one more leaves 3, the number of days.
        String dayItem = (String) view.getTag();
        dayItem = dayItem.substring(0, dayItem.length() - 4);
        daysView.setText(dayItem);
        int days = Integer.parseInt(dayItem.substring(0, dayItem.length() - 1));
        // The stop to change is read from the tag of the day label saved by onDaysClick.
        AroundScheduleResultModel scheduleResultModel = (AroundScheduleResultModel) daysView.getTag();
        scheduleResultModel.setDays(days);

        if (onDaysChangeListener != null) {
            onDaysChangeListener.onDaysChange(scheduleResultModels);
        }
        // At one day the minus control is disabled and shown as selected, so the stay cannot go
        // below one day; above one it is enabled again.
        if (days > 1) {
            minusView.setClickable(true);
            minusView.setSelected(false);
        } else {
            minusView.setClickable(false);
            minusView.setSelected(true);
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment, so results posted from the
     * single pool are applied on that thread, where the list and views are touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case HAS_ADD_MESSAGE_TYPE:
                    onDaysChangeListener.onDaysChange(scheduleResultModels);
                    if (isHasAdded)
                        gotoText.setText(context.getString(R.string.talvator_still_want_go_where_text));
                    break;
                case HAS_SCHEDULE_MESSAGE_TYPE:
                    // The prompt goes back to its first-time wording only when the last stop has
                    // been deleted.
                    if (scheduleResultModels.size() == 0) {
                        gotoText.setText(context.getString(R.string.talvator_want_go_where_text));
                    }
                    break;
                case HAS_DISTANCE_MESSAGE_TYPE:
                    List<DistanceResultViewModel> distanceResultViewModels = (ArrayList<DistanceResultViewModel>) msg.obj;
                    if (distanceResultViewModels != null) {
                        // For each adjacent pair, the entry whose departure and destination match
                        // the two stops' points sets the later stop's distance. With stops A, B,
                        // C, stop B gets A→B and C gets B→C; the first stop is left unchanged.
                        for (int i = 0; i < scheduleResultModels.size() - 1; i++) {
                            AroundScheduleResultModel origin = scheduleResultModels.get(i);
                            AroundScheduleResultModel destination = scheduleResultModels.get(i + 1);
                            for (DistanceResultViewModel item : distanceResultViewModels) {
                                if (item.getDeparture().equals(origin.getPoint()) && item.getDestination().equals(destination.getPoint())) {
                                    destination.setDistance(item.getDistance());
                                }
                            }
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case HAS_SMART_PLAN_TRIP_TYPE:
                    if (onTripPlanListener != null) {
                        GenericsResultModel<ItineraryViewModel> resultModel = (GenericsResultModel<ItineraryViewModel>) msg.obj;
                        // Only the exact status "ok" counts as success; any other status reports
                        // false with no itinerary.
                        if (resultModel.getStatus().equals("ok")) {
                            onTripPlanListener.afterSmartPlan(true, resultModel.getData());
                        } else {
                            onTripPlanListener.afterSmartPlan(false, null);
                        }
                    }
                    break;
                case HAS_SMART_ADJUST_TRIP_TYPE:
                    List<PlanningTripDestinationViewModel> objects = (ArrayList<PlanningTripDestinationViewModel>) msg.obj;
                    // Applied only when the service returns at least as many entries as there are
                    // stops; otherwise the current order is kept.
                    if (objects != null && objects.size() >= scheduleResultModels.size()) {
                        List<AroundScheduleResultModel> temps = new ArrayList<>();
                        for (PlanningTripDestinationViewModel item : objects) {
                            // Entries named like the departure city are skipped, since the origin
                            // is not a stop in the list.
                            if(item.getDestinationName().equals(cityViewModel.getCity()))continue;
                            String point = item.getDestinationLocation();
                            String name = item.getDestinationName();
                            for (AroundScheduleResultModel aroundScheduleResultModel : scheduleResultModels) {
                                // A stop is matched when both point and place name agree. Its
                                // distance is stored as whole metres and as kilometres text, e.g.
                                // 12345.0 becomes 12345 and "12.3km".
                                if (aroundScheduleResultModel.getPoint().equals(point) && aroundScheduleResultModel.getPlace().equals(name)) {
                                    aroundScheduleResultModel.setDistanceNum((int) item.getDistance());
                                    aroundScheduleResultModel.setDistance(decimalFormat.format(item.getDistance() / 1000.0) + "km");
                                    temps.add(aroundScheduleResultModel);
                                    break;
                                }
                            }
                        }
                        // The list is rebuilt in the service's order; stops with no matching entry
                        // do not go into temps and are dropped.
                        scheduleResultModels.clear();
                        scheduleResultModels.addAll(temps);

                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };
}
