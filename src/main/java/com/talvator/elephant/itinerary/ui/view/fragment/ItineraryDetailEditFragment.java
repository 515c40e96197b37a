/*
 * Shows an itinerary as a flat, drag-sortable list of day headers, places, optional sub-points and
 * "add" rows, and turns every list action back into edits on the shared itineraryViewModel. The
 * model is loaded from the launching intent or fetched by sequence id. After each change
 * gainDragItemData rebuilds dragList from the model and the adapter is notified, so list positions
 * always map back to model indexes through DragItem. Places, points and remarks picked in other
 * activities return through onActivityResult or a local broadcast. The submit flow sends the model
 * to the server, syncs any offline copy, and then starts route planning.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryManagementLab;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.SingleRoadBookDetailsLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryManagementImpl;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.business.impl.SingleRoadBookDetailsImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.enummodel.EditType;
import com.talvator.elephant.itinerary.model.itinerary.AroundSourceModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItem;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleItemPlace;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleRemarkViewModel;
import com.talvator.elephant.itinerary.service.ItineraryRoutePlanService;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryAddAcitivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryAddInterestpointActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailEditActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryRemarkEditActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.ItineraryEditAdpater;
import com.talvator.elephant.itinerary.ui.view.drag.DragSortListView;
import com.talvator.elephant.itinerary.ui.view.share.ItineraryDetailEditPopMenu;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class ItineraryDetailEditFragment extends Fragment implements DragSortListView.DropListener,
        DragSortListView.RemoveListener, DragSortListView.DragScrollProfile, DragSortListView.DragListener,
        ItineraryEditAdpater.OnItemMenuClickListener, ItineraryDetailEditPopMenu.ItineraryEditOperationListener,
        ItineraryEditAdpater.OnAddPlaceListener, ItineraryEditAdpater.OnPoiItemSwitchListener,
        ItineraryEditAdpater.OnPoiExpandChangeLisenter {
    /**
     * Inflated only on the first onCreateView and reused afterwards; the drag listeners are
     * pointed at this fragment on every call.
     */
    private DragSortListView dragSortListView;
    /**
     * Flattened rows built by gainDragItemData and passed to the adapter in onCreateView. It is
     * cleared and refilled in place, so the instance handed to the adapter stays the one being
     * updated.
     */
    private ArrayList<DragItem> dragList = new ArrayList<DragItem>();
    private ItineraryEditAdpater adapter;
    /**
     * Per-row action menu; its choices call back into addRemark, addPoi, addPreDay, addNextDay and
     * removeItem.
     */
    private ItineraryDetailEditPopMenu itineraryDetailEditPopMenu = null;

    /**
     * Result code that marks a return from the remark editor, so onActivityResult can tell it
     * apart from place and point additions, which are keyed by EditType values.
     */
    private static final int REMARK_RESULT_CODE = 8;
    /**
     * Holds the adapter position of the row being edited, not a model index, while another
     * activity is open. The result handlers read the DragItem at this position, so the list must
     * not be rebuilt in between.
     */
    private int mAddScheduleItemId = -100;// 编辑行程页面与其它页面跳转,需要定义一个操作的存储行id

    private Activity context;
    private ItineraryManagementLab itineraryManagementLab;
    private ItineraryRoadBookLab roadBookLab;
    private OffLineItineraryLab offLineItineraryLab;
    //用于展示行程
    private ItineraryViewModel itineraryViewModel;
    private SingleRoadBookDetailsLab singleRoadBookDetailsLab = null;

    /**
     * Becomes true only after a successful server submission, which makes
     * getChangeItineraryViewModel return the edited model instead of null.
     */
    private boolean editState = false;
    /**
     * True from the moment the user confirms a submission until the server callback returns;
     * onClick and addPlace refuse to open editors while it is set.
     */
    private boolean isSubmitIng = false;//行程是否在提交中
    /**
     * Set from the "itinerary_edit_result" broadcast rather than by the submission itself.
     */
    private boolean editSuccess = false;
    /**
     * Index into the selected place's child list, recorded by onClick for POI_ITEM rows and read
     * later by removeItem and the POI_ITEM remark branch.
     */
    private int mSelectedPoiItemId;//选中的poi子项下标

    public boolean isEditSuccess() {
        return editSuccess;
    }

    /**
     * Returns null until a submission has succeeded, so a caller can tell whether anything was
     * saved.
     */
    public ItineraryViewModel getChangeItineraryViewModel() {
        return editState ? itineraryViewModel : null;
    }

    /**
     * Receives interest points picked for the day at mAddScheduleItemId, and the result of the
     * route-planning step started after submission.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Picked points arrive as a JSON list and are appended to the end of the row's day as
            // ordinary places (isCustom false). This differs from the onActivityResult POI branch,
            // which nests them under a place.
            if(intent.getAction().equals("itinerary_add_interestpoint_action")){
                String result = intent.getStringExtra("result_data");
                if(!TextUtils.isEmpty(result)){
                    List<ScheduleItemPlace> list = JsonConverter.deserialize(result,new TypeToken<List<ScheduleItemPlace>>(){}.getType());
                    correctCustomType(false,list);
                    DragItem dragItem = adapter.getItem(mAddScheduleItemId);
                    ScheduleItem day = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
                    List<ScheduleItemPlace> scheduleItemPlaces = day.getScheduleItemPlaces();
                    // A day can exist with no place list yet, so one is created and attached
                    // before appending.
                    if(scheduleItemPlaces == null){
                        scheduleItemPlaces = new ArrayList<ScheduleItemPlace>();
                        day.setScheduleItemPlaces(scheduleItemPlaces);
                    }
                    scheduleItemPlaces.addAll(list);
                    gainDragItemData();
                    adapter.notifyDataSetChanged();
                    showSubmitButton();
                }
            }else if(intent.getAction().equals("itinerary_edit_result")){
                // Defaults to false when the extra is missing, so a result without data is
                // reported as a failure.
                editSuccess = intent.getBooleanExtra("result_data", false);
                TalvatorToast.makeTalvatorToastBottom(context,editSuccess ? getString(R.string.talvator_notification_route_finsh) : getString(R.string.talvator_notification_route_failed),Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * Registered in onCreate and removed in onDestroy; LocalBroadcastManager keeps these
     * broadcasts inside the app process.
     */
    private void registerBroadcast(){
        IntentFilter intentFilter= new IntentFilter();
        intentFilter.addAction("itinerary_add_interestpoint_action");
        intentFilter.addAction("itinerary_edit_result");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,intentFilter);
    }

    private  void unRegisterBroadcast(){
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }

    /**
     * The model must be loaded before gainDragItemData; otherwise the rebuild returns early and
     * leaves dragList empty. The labs and popup menu are created here, so they exist before any
     * list callback can fire.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        gainItineraryDetail();
        gainDragItemData();

        itineraryDetailEditPopMenu = new ItineraryDetailEditPopMenu(context);
        itineraryDetailEditPopMenu.setItineraryEditOperationListener(this);
        itineraryManagementLab = new ItineraryManagementImpl(context);
        offLineItineraryLab = new OffLineItineraryImpl(context);
        roadBookLab = new ItineraryRoadBookImpl(context);
        registerBroadcast();
    }

    /****
     * 获取行程详情
     */
    private void gainItineraryDetail(){
        // "from_where" defaults to true, so an intent without it is treated as the user's own
        // itinerary carried as JSON in the "itinerary" extra.
        Intent intent = getActivity().getIntent();
        boolean fromWhere = intent.getBooleanExtra("from_where",true);
        if(fromWhere){//查看自己的行程
            String itineraryStr = getActivity().getIntent().getStringExtra("itinerary");
            itineraryViewModel = JsonConverter.deserialize(itineraryStr,ItineraryViewModel.class);
            // For an own itinerary the submit button is shown at once, so the loaded copy can be
            // submitted without first being changed.
            showSubmitButton();
        }else{//查看别人的行程
            final String seqId = intent.getStringExtra("seqid");
            // Without a network connection only a toast is shown, the model stays null, and the
            // list stays empty.
            if(!NetworkHelper.isNetworkConnected(context)){
                NetworkHelper.notNetWorkToast(context);
            }else{
                final CustomProgressDialog customProgressDialog = CustomProgressDialog.createDialog(context).setMessage("加载中...");
                customProgressDialog.show();
                singleRoadBookDetailsLab = new SingleRoadBookDetailsImpl(context);
                ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                    @Override
                    public void run() {
                        // The fetch runs on the shared single-thread pool; the rows, title and
                        // adapter are then updated back on the UI thread.
                        itineraryViewModel = singleRoadBookDetailsLab.getOtherRoadBookItineraryDetails(seqId);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gainDragItemData();
                                // The title is set only when the fetch returned a model;
                                // gainDragItemData already ignores a null model.
                                if(itineraryViewModel != null){
                                    ((ItineraryDetailEditActivity)context).getTitleView().setText(itineraryViewModel.getScheduleName());
                                }
                                adapter.notifyDataSetChanged();//处理listview的展现
                                customProgressDialog.dismiss();
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused across view re-creation, but a new adapter over the same dragList is
        // built each time.
        if (null == dragSortListView) {
            dragSortListView = (DragSortListView) inflater.inflate(
                    R.layout.talvator_journey_detail_edit_list, null);
        }
        dragSortListView.setDropListener(this);
        dragSortListView.setRemoveListener(this);
        dragSortListView.setDragScrollProfile(this);
        dragSortListView.setDragListener(this);
        dragSortListView.setDivider(context.getResources().getDrawable(
                R.color.white));
        adapter = new ItineraryEditAdpater(context, 0, dragList);
        adapter.setOnItemMenuClickListener(this);
        adapter.setOnAddPlaceListener(this);
        adapter.setOnPoiItemSwitchListener(this);
        adapter.setOnPoiExpandChangeLisenter(this);
        dragSortListView.setAdapter(adapter);
        return dragSortListView;
    }

    /**
     * Only the final drop changes the model; intermediate drag moves are ignored.
     */
    @Override
    public void drag(int from, int to) {
    }

    /**
     * Reads both rows before the rebuild, then moves the matching element in the model. Dragging a
     * day header moves a whole day to the target row's day index. Dragging a place removes it from
     * its day and inserts it at the target row's place index. An "add" row has index -1, so the
     * place is appended to that day; a day header has index 0, so it goes first.
     */
    public void drop(int from, int to) {
        DragItem dragItemFrom = adapter.getItem(from);
        if(dragItemFrom.type == EditType.DAY){
            DragItem dragItemTo = adapter.getItem(to);
            if(dragItemFrom.scheduleItemId != dragItemTo.scheduleItemId){
                List<ScheduleItem> lists = itineraryViewModel.getScheduleItems();
                ScheduleItem day = lists.remove(dragItemFrom.scheduleItemId);
                lists.add(dragItemTo.scheduleItemId,day);
                showSubmitButton();
            }
        }else{
            DragItem dragItemTo;
            // Position 0 is the first day header. A place dropped there is treated as dropped on
            // row 1, which is the first place of day 1, or its add row if that day is empty.
            if(to == 0){
                dragItemTo = adapter.getItem(1);
            }else{
                dragItemTo = adapter.getItem(to);
            }
            List<ScheduleItem> scheduleItems = itineraryViewModel.getScheduleItems();
            List<ScheduleItemPlace> scheduleItem = scheduleItems.get(dragItemFrom.scheduleItemId).getScheduleItemPlaces();
            ScheduleItemPlace itemFrom = scheduleItem.remove(dragItemFrom.scheduleItemPlaceId);
            List<ScheduleItemPlace> scheduleItemTo = scheduleItems.get(dragItemTo.scheduleItemId).getScheduleItemPlaces();
            if(scheduleItemTo == null){
                scheduleItemTo = new ArrayList<>();
                scheduleItems.get(dragItemTo.scheduleItemId).setScheduleItemPlaces(scheduleItemTo);
            }
            if(dragItemTo.scheduleItemPlaceId == -1){
                scheduleItemTo.add(itemFrom);
            }else{
                scheduleItemTo.add(dragItemTo.scheduleItemPlaceId,itemFrom);
            }
            // The submit button appears only if the order really changed. Example: a day with
            // places 0, 1, 2; dropping place 2 on that day's add row removes and re-appends it,
            // and since 2 equals size - 1 the order is unchanged and no button is shown.
            if(dragItemFrom.scheduleItemId != dragItemTo.scheduleItemId){
                showSubmitButton();
            }else{
                if(dragItemFrom.scheduleItemPlaceId != dragItemTo.scheduleItemPlaceId){
                    if(dragItemTo.scheduleItemPlaceId != -1){
                        showSubmitButton();
                    }else if(dragItemFrom.scheduleItemPlaceId != (scheduleItemTo.size() - 1)){//同一天内目标placeid等于-1时,原本就在最后一个则没变化
                        showSubmitButton();
                    }
                }
            }
        }
        // The rebuild renumbers every row's scheduleItemId and scheduleItemPlaceId to match the
        // new model order.
        gainDragItemData();
        adapter.notifyDataSetChanged();
    }

    /**
     * Drag auto-scroll speed as a function of how far the finger is into the scroll zone. Up to
     * 0.8 it grows linearly (w = 0.5 gives 5). Past 0.8 it jumps to item count divided by 0.001
     * (20 rows gives 20000), which scrolls almost at once.
     */
    public float getSpeed(float w, long time) {
        if (w > 0.8f) {
            return ((float) adapter.getCount()) / 0.001f;
        } else {
            return 10.0f * w;
        }
    }

    @Override
    public void remove(int which) {
        // Removes only the adapter row; the model is unchanged, so the next gainDragItemData
        // brings the row back.
        adapter.remove(adapter.getItem(which));
    }

    @Override
    public void onClick(View view, int position, EditType type, int poiId,int category) {
        // Editing is blocked while a submission is in flight, so the model isn't changed while
        // editItinerary holds it.
        if (!isSubmitIng) {//在提交过程中不能编辑
            itineraryDetailEditPopMenu.setAnchor(view, position, type,category);
            if (type == EditType.POI_ITEM) {//表示POI下面的子项
                mSelectedPoiItemId = poiId;
            }
        } else {
            TalvatorToast.makeTalvatorToastBottom(context, "正在上传中,请稍后编辑!", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void addRemark(View view, int position, EditType type) {
        // The request code is the EditType value, which onActivityResult uses to decide whether a
        // returned remark belongs to a day, a place or a sub-point. The "type" extra is false only
        // for days.
        mAddScheduleItemId = position;
        if(type == EditType.DAY){
            Intent intent = new Intent(context, ItineraryRemarkEditActivity.class);
            intent.putExtra("type",false);
            startActivityForResult(intent, type.getValue());
        }else if(type == EditType.POI){
            Intent intent = new Intent(context, ItineraryRemarkEditActivity.class);
            intent.putExtra("type",true);
            startActivityForResult(intent, type.getValue());
        }else if(type == EditType.POI_ITEM){
            Intent intent = new Intent(context, ItineraryRemarkEditActivity.class);
            intent.putExtra("type",true);
            startActivityForResult(intent, type.getValue());
        }
    }

    @Override
    public void addPoi(View view, int position, EditType type) {
        // Looks up the place behind the row and sends its city, name and coordinates as the search
        // centre. The picked points come back through either the broadcast or the POI branch of
        // onActivityResult.
        mAddScheduleItemId = position;
        DragItem dragItem = adapter.getItem(position);
        ScheduleItemPlace itemPlace = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId).getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
        // A place list missing for the day, or an index out of range, throws before this check is
        // reached.
        if(itemPlace != null){
            Intent intent = new Intent(context, ItineraryAddInterestpointActivity.class);
            AroundSourceModel aroundSourceModel = new AroundSourceModel();
            aroundSourceModel.setCityName(itemPlace.getCity());
            aroundSourceModel.setDestinationName(itemPlace.getPlaceName());
            aroundSourceModel.setLatLng(itemPlace.getPlacePoint());
            intent.putExtra("data", aroundSourceModel);
            intent.putExtra("request_type", EditType.POI.getValue());
            startActivityForResult(intent, EditType.POI.getValue());
        }
    }

    @Override
    public void addPreDay(View view, int position, EditType type) {
        if(type == EditType.DAY){
            DragItem dragItem = adapter.getItem(position);
            List<ScheduleItem> lists = itineraryViewModel.getScheduleItems();
            ScheduleItem day = new ScheduleItem();
            day.setScheduleItemPlaces(new ArrayList<ScheduleItemPlace>());
            lists.add(dragItem.scheduleItemId,day);
            gainDragItemData();
            adapter.notifyDataSetChanged();
            showSubmitButton();
        }
    }

    @Override
    public void addNextDay(View view, int position, EditType type) {
        if(type == EditType.DAY){
            DragItem dragItem = adapter.getItem(position);
            List<ScheduleItem> lists = itineraryViewModel.getScheduleItems();
            ScheduleItem day = new ScheduleItem();
            day.setScheduleItemPlaces(new ArrayList<ScheduleItemPlace>());
            // Inserts after the clicked day; day indexes start at 0, so index + 1 is the slot
            // right after it.
            lists.add(dragItem.scheduleItemId + 1,day);   //从0开始计算
            gainDragItemData();
            adapter.notifyDataSetChanged();
            showSubmitButton();
        }
    }

    @Override
    public void removeItem(View view, int position, EditType type) {
        // DAY rows drop the whole day, PLACE and POI rows drop one place, and POI_ITEM rows drop
        // the child chosen earlier in onClick. The submit button is then shown whatever the type.
        if(type == EditType.DAY){
            DragItem dragItem = adapter.getItem(position);
            itineraryViewModel.getScheduleItems().remove(dragItem.scheduleItemId);
            gainDragItemData();
        }else if(type == EditType.PLACE || type == EditType.POI){
            DragItem dragItem = adapter.getItem(position);
            ScheduleItem scheduleItem = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
            scheduleItem.getScheduleItemPlaces().remove(dragItem.scheduleItemPlaceId);
            gainDragItemData();
        }else if(type == EditType.POI_ITEM){
            DragItem dragItem = adapter.getItem(position);
            ScheduleItem scheduleItem = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
            ScheduleItemPlace scheduleItemPlace =  scheduleItem.getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
            scheduleItemPlace.getChildrenPlaces().remove(mSelectedPoiItemId);
            gainDragItemData();
        }
        showSubmitButton();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSwitch(View view, int position,int category) {
        // Stores the chosen category in the model only. There is no rebuild or notify here; the
        // value is carried into selectedCategory at the next rebuild.
        DragItem dragItem = adapter.getItem(position);
        ScheduleItem scheduleItem = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
        ScheduleItemPlace scheduleItemPlace =  scheduleItem.getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
        scheduleItemPlace.setSelectedCategory(category);
    }

    @Override
    public void addPlace(View view, int dayPosition) {
        // dayPosition is an adapter position, stored so that the places returned for request code
        // PLACE are appended to that row's day.
        if (!isSubmitIng) {//在提交过程中不能编辑
            mAddScheduleItemId = dayPosition;// 编辑行程页面与其它页面跳转,需要定义一个操作的存储行id
            Intent intent = new Intent(context, ItineraryAddAcitivity.class);
            intent.putExtra("request_type", EditType.PLACE.getValue());
            startActivityForResult(intent, EditType.PLACE.getValue());
        } else {
            TalvatorToast.makeTalvatorToastBottom(context, "正在上传中,请稍后编辑!", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 操作item的展开和收齐
     */
    @Override
    public void expandOrcollapsing(View view, int position) {
        // Copies the row's current expand flag into the model. gainDragItemData reads isExpand
        // back from the model, so this keeps the state across rebuilds.
        DragItem dragItem = adapter.getItem(position);
        ScheduleItem scheduleItem = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
        ScheduleItemPlace scheduleItemPlace =  scheduleItem.getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
        scheduleItemPlace.setExpand(dragItem.expand);
    }

    /**
     * One row of the list. Day, place and add rows are told apart by type, and the two indexes
     * point back into the model.
     */
    public class DragItem {
        public String itemName;
        public int category;
        /**
         * DAY for headers, PLACE or POI for places, NONE for the trailing add row of each day.
         */
        public EditType type;
        public int scheduleItemId = -1;//表示schedule在集合的下标
        /**
         * Stays -1 on add rows, which drop uses to mean "append to the end of the day".
         */
        public int scheduleItemPlaceId = -1; //表示schedule集合里面的place的下标
        public String dayName;
        public int selectedCategory;
        public boolean expand;//是否展开poi
        /**
         * Set only for custom places with a child list; null for other rows.
         */
        public List<DragPoiItem> poiItems;
    }

    /**
     * A child point listed under a custom place row.
     */
    public  class DragPoiItem{
        public String itemName;
        public int category;
        /**
         * Index of the child in the parent's child list; it becomes mSelectedPoiItemId when the
         * child is clicked.
         */
        public int poiId;//在poiItem里面的id
    }

    /****
     * 根据行程数据生成列表的拖动项
     */
    private void gainDragItemData() {
        // Rebuilds dragList from the model as, for each day: a header, one row per place, and an
        // add row. Example: day 1 with three places and day 2 with none gives rows 0 header, 1 to
        // 3 places, 4 add, 5 header, 6 add, so seven rows in all.
        if (itineraryViewModel == null || itineraryViewModel.getScheduleItems() == null) return;
        dragList.clear();
        List<ScheduleItem> lists = itineraryViewModel.getScheduleItems();
        int indexDay = 0;
        for (final ScheduleItem temp : lists) {
            DragItem dragiItem = new DragItem();
            List<ScheduleItemPlace> placemarks = temp.getScheduleItemPlaces();
            dragiItem.category = -2;   //表示天数
            // The header title "first-last" is only set when a day has at least two places;
            // otherwise itemName stays null.
            if (placemarks != null && placemarks.size() >= 2) {
                dragiItem.itemName = String.format("%s-%s", placemarks.get(0).getPlaceName(), placemarks.get(placemarks.size() - 1).getPlaceName());//天标题
            }
            dragiItem.type = EditType.DAY;
            dragiItem.dayName = String.format("第%d天", indexDay + 1);
            dragiItem.scheduleItemId = indexDay;
            // Headers carry place index 0, so a place dropped on a header goes to the start of
            // that day.
            dragiItem.scheduleItemPlaceId = 0;
            dragList.add(dragiItem);
            //显示地点信息
            if (placemarks != null) {
                int indexPlaceItem = 0;
                for (ScheduleItemPlace viewModel : placemarks) {
                    DragItem placeItem = new DragItem();
                    // A place shows as POI only if it is custom and has at least one child; a
                    // custom place with an empty child list shows as PLACE.
                    placeItem.type = viewModel.getIsCustom() && viewModel.getChildrenPlaces()!=null && viewModel.getChildrenPlaces().size()>0? EditType.POI : EditType.PLACE;
                    placeItem.category = viewModel.getPlaceParentCategory();
                    placeItem.itemName = viewModel.getPlaceName();//标题
                    placeItem.scheduleItemId = indexDay;
                    placeItem.scheduleItemPlaceId = indexPlaceItem;
                    placeItem.expand = viewModel.isExpand();
                    List<ScheduleItemPlace> childPois = viewModel.getChildrenPlaces();
                    // The child list is built for any custom place with a non-null child list,
                    // even an empty one.
                    if(viewModel.getIsCustom() && childPois != null){
                        List<DragPoiItem> items = new ArrayList<DragPoiItem>();
                        int findex = 0;
                        for(ScheduleItemPlace item : childPois){
                            DragPoiItem dragPoiItem = new DragPoiItem();
                            dragPoiItem.category = item.getPlaceParentCategory();
                            dragPoiItem.itemName = item.getPlaceName();
                            dragPoiItem.poiId = findex;
                            items.add(dragPoiItem);
                            findex++;
                        }
                        placeItem.poiItems = items;
                    }
                    placeItem.selectedCategory = viewModel.getSelectedCategory();
                    dragList.add(placeItem);
                    indexPlaceItem++;
                }
            }
            DragItem addItem = new DragItem();
            addItem.type = EditType.NONE;
            addItem.scheduleItemId = indexDay;
            dragList.add(addItem);
            indexDay++;
        }
    }

    /**
     * Makes the activity's submit view visible and attaches the submit handler only when it is
     * GONE. Repeated calls while it is visible do nothing, and a submission hides it so the next
     * edit brings it back.
     */
    private void showSubmitButton(){
        final View submitView = ((ItineraryDetailEditActivity)context).getSubmitView();
        if(submitView.getVisibility() == View.GONE){
            submitView.setVisibility(View.VISIBLE);
            submitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submitEditResult(submitView, false);
                }
            });
        }
    }

    /**
     * 提交编辑的最终结果有可能关闭该activity
     */
    public void submitEditResult(final View submitView, final boolean closeActivity){
        // Confirm submits the model; cancel falls through to the offer to save locally.
        // closeActivity decides whether declining or saving also finishes the activity.
        final TalvatorDialog talvatorDialog = new TalvatorDialog(context,new TalvatorDialogModel("提示","行程已经改变，你是否确定提交"));
        talvatorDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                talvatorDialog.dismiss();
                showSaveConfirmDialog(closeActivity);
            }
        });
        talvatorDialog.setSubmitButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dragging and editing are locked and the submit view hidden before the request
                // starts, so the model stays as sent until the callback unlocks them.
                dragSortListView.setDragEnabled(false);
                isSubmitIng = true;
                talvatorDialog.dismiss();
                submitView.setVisibility(View.GONE);
                ((ItineraryDetailEditActivity)context).showEditProgress(true);//将编辑进度显示出来
                itineraryManagementLab.editItinerary(itineraryViewModel, new ItineraryManagementImpl.ItineraryEditCallBack() {
                    @Override
                    public void result(final boolean isSuccess){
                        // The offline copy is refreshed only if one already exists, and this
                        // happens in the callback before switching to the UI thread.
                        if(isSuccess){
                            if(offLineItineraryLab.isItineraryExist(itineraryViewModel.getSeqId())){
                                offLineItineraryLab.updateOffItinerary(itineraryViewModel);//离线行程存在时同步更新
                            }
                        }
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((ItineraryDetailEditActivity)context).showEditProgress(false);
                                isSubmitIng = false;
                                dragSortListView.setDragEnabled(true);
                                if(isSuccess){
                                    TalvatorToast.makeTalvatorToastBottom(context,"路书内容提交成功,线路随后提交,请耐心等待",Toast.LENGTH_SHORT);
                                    // Route planning gets a serialized copy of the model. Its
                                    // outcome arrives later as the "itinerary_edit_result"
                                    // broadcast, which sets editSuccess.
                                    Intent intent = new Intent(context, ItineraryRoutePlanService.class);
                                    intent.putExtra("itinerary",JsonConverter.serialize(itineraryViewModel));
                                    context.startService(intent);
                                    editState = true;
                                }else {
                                    TalvatorToast.makeTalvatorToastBottom(context,"提交失败",Toast.LENGTH_SHORT);
                                    // On failure the submit view comes back so the same model can
                                    // be sent again.
                                    submitView.setVisibility(View.VISIBLE);
                                    editState = false;
                                }
                            }
                        });
                    }
                });
            }
        });
        talvatorDialog.show();
    }

    /**
     * Both buttons finish the activity only when closeActivity is true; the save button writes the
     * model to offline storage first.
     */
    private void showSaveConfirmDialog(final boolean closeActivity){
        TalvatorDialog confirmDialog = new TalvatorDialog(context, new TalvatorDialogModel("提示", "路书还没提交，是否先保存到本地？"));
        confirmDialog.setCancelButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeActivity){
                    context.finish();
                }
            }
        });
        confirmDialog.setSubmitButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                offLineItineraryLab.saveOffItinerary(itineraryViewModel);
                if(closeActivity){
                    context.finish();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * The id is wrapped in a one-element list for deleteMyItinerary, which runs on the shared
     * single-thread pool without any result handling.
     */
    private void deleteItinerary(final String seqId){
        final List<String> seqIds = new ArrayList<>();
        seqIds.add(seqId);
        ExecutorServiceFactory.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                roadBookLab.deleteMyItinerary(seqIds);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,final Intent data) {
        // A cancelled child activity usually returns no data, and then nothing changes.
        if (null == data) return;
        // Remark results are recognised by result code 8; the request code then tells whether the
        // remark goes on the day itself, on a place, or on the child at mSelectedPoiItemId.
        if (resultCode == REMARK_RESULT_CODE) {//添加备注的返回值
            String result = data.getStringExtra("result_data");
            DragItem dragItem = adapter.getItem(mAddScheduleItemId);
            if (!TextUtils.isEmpty(result)) {
                ScheduleRemarkViewModel list = JsonConverter.deserialize(result,
                        new TypeToken<ScheduleRemarkViewModel>() {
                        }.getType());
                ScheduleItem day = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
                if (requestCode == EditType.DAY.getValue()) {//天备注
                    day.setRemark(list);
                    showSubmitButton();
                } else if (requestCode == EditType.POI.getValue()) {//poi备注
                    ScheduleItemPlace place = day.getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
                    // Days store the whole remark model, while places and sub-points keep only its
                    // description.
                    place.setRemark(list.getDescription());
                    showSubmitButton();
                }else if(requestCode == EditType.POI_ITEM.getValue()){
                    ScheduleItemPlace place = day.getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
                    place.getChildrenPlaces().get(mSelectedPoiItemId).setRemark(list.getDescription());
                    showSubmitButton();
                }
            }
        } else {//添加景点的返回值
            String result = data.getStringExtra("result_data");
            if (!TextUtils.isEmpty(result)) {
                List<ScheduleItemPlace> list = JsonConverter.deserialize(result,
                        new TypeToken<List<ScheduleItemPlace>>() {
                        }.getType());
                DragItem dragItem = adapter.getItem(mAddScheduleItemId);
                // Additions are applied only when the child returned its own request code as the
                // result code. An empty or missing list returns early.
                if (requestCode == EditType.PLACE.getValue() && requestCode == resultCode) {
                    if(list == null || list.size() <= 0) return;
                    // Places added from the place picker are marked custom, unlike points arriving
                    // by broadcast, which are marked non-custom.
                    correctCustomType(true,list);
                    ScheduleItem day = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId);
                    List<ScheduleItemPlace> scheduleItemPlaces = day.getScheduleItemPlaces();
                    if(scheduleItemPlaces == null){
                        scheduleItemPlaces = new ArrayList<ScheduleItemPlace>();
                        day.setScheduleItemPlaces(scheduleItemPlaces);
                    }
                    scheduleItemPlaces.addAll(list);
                    gainDragItemData();
                    adapter.notifyDataSetChanged();
                    showSubmitButton();
                }else if(requestCode == EditType.POI.getValue() && requestCode == resultCode){//poi类型的添加功能
                    if(list == null || list.size() <= 0) return;
                    // The POI branch nests the picked points as children of the row's place and
                    // marks that place custom. With a non-empty child list the next rebuild shows
                    // it as a POI row.
                    ScheduleItemPlace scheduleItemPlace = itineraryViewModel.getScheduleItems().get(dragItem.scheduleItemId).getScheduleItemPlaces().get(dragItem.scheduleItemPlaceId);
                    if(scheduleItemPlace.getChildrenPlaces() == null){
                        scheduleItemPlace.setChildrenPlaces(new ArrayList<ScheduleItemPlace>());
                    }
                    scheduleItemPlace.setIsCustom(true);
                    scheduleItemPlace.getChildrenPlaces().addAll(list);
                    gainDragItemData();
                    adapter.notifyDataSetChanged();
                    showSubmitButton();
                }
            }
        }
    }

    /**
     * 纠正自定义类型的状态
     */
    private void correctCustomType(boolean isCustom,List<ScheduleItemPlace> items){
        // A null or empty list returns at once; otherwise every element gets the same isCustom
        // value.
        if(items == null || items.size() == 0) return;
        for(ScheduleItemPlace place : items){
            place.setIsCustom(isCustom); //设置自定义状态
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast in onCreate, so the receiver doesn't outlive the fragment.
        unRegisterBroadcast();
    }
}
