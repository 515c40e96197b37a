/*
 * Lets the user pick a place for an itinerary and returns it to the calling screen as a JSON list
 * under "schedule_result_tag". Typing schedules a suggestion lookup 500 ms later. The search
 * button runs a paged nearby search from the chosen suggestion or the typed key. A grid shows hot
 * destinations around the "around_place" intent extra. Background results come back as Messages to
 * one Handler, which appends them to the shared lists and notifies the adapters. Picking a
 * suggestion or a hot destination sets the activity result and finishes the activity.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.DestinationOperationLab;
import com.talvator.elephant.itinerary.business.impl.DestinationOperationImpl;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.PlaceSuggestionViewModel;
import com.talvator.elephant.itinerary.model.SearchModel;
import com.talvator.elephant.itinerary.model.itinerary.AroundScheduleResultModel;
import com.talvator.elephant.itinerary.ui.view.activity.CreateItineraryActivity;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorScheduleAddActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.HotDestinationAdapter;
import com.talvator.elephant.itinerary.ui.view.adapter.NoticeAdapter;
import com.talvator.elephant.itinerary.ui.view.adapter.ScheduleSearchResultAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.SearchHelpPop;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.widget.ExpandEditText;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;
import com.talvator.elephant.itinerary.util.RequstCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TalvatorScheduleAddFragment extends Fragment {
    private  Context context;
    private  SearchHelpPop mSearchHelpPop;
    private NoticeAdapter mNoticeAdapter;
    private ScheduleSearchResultAdapter mScheduleSearchResultAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private HotDestinationAdapter mHotDestinationAdapter;
    private GridView mGridView;
    private TextView mTipView;

    /**
     * Codes for the nearby search started by loadMore; the handler reads them from msg.what.
     */
    private final int SUCCESS = 0x01;
    private final int FAILED = 0x02;

    /**
     * NOTICE_LOAD_SUCCESS is sent by loadNoticeData and HOT_DESTINATION_SUCCESS by
     * loadHotDestinationData; NOTICE_LOAD_FAILED is not sent by any code shown here.
     */
    private final int NOTICE_LOAD_SUCCESS = 0x03;
    private final int NOTICE_LOAD_FAILED = 0x04;
    private final int HOT_DESTINATION_SUCCESS = 0x05;

    /**
     * Index into mNoticeAdapter used when isSelectItem is true.
     */
    private int mNoticeItemId = -1;
    /**
     * Target of the last search-button press, kept so a scroll to the end can call loadMore again
     * with the same target for the next page.
     */
    private PlaceSuggestionViewModel mSearchTarget;
    /**
     * Reset to false each time a new key is typed; while true the button searches the suggestion
     * at mNoticeItemId instead of the first suggestion.
     */
    private boolean isSelectItem = false;
    /**
     * Backs mHotDestinationAdapter and is filled only by the HOT_DESTINATION_SUCCESS branch of the
     * handler.
     */
    private List<PlaceSuggestionViewModel> mHotDestinations = new ArrayList<PlaceSuggestionViewModel>();
    /**
     * This exact list object is handed to mScheduleSearchResultAdapter, so it is cleared and
     * appended in place and never reassigned.
     */
    private List<AroundScheduleResultModel> mAroundScheduleResultModels = new ArrayList<>();  //集合装载模型，完整的一个行程节点
    private List<PlaceSuggestionViewModel> mPlaces = new ArrayList<>();                 //筛选出的行程点集合，模型为 PlaceSuggestionViewModel
    /**
     * pageIndex goes back to 0 on each button press and rises by one after each successful page,
     * so loadMore always asks for the next page.
     */
    private SearchPage searchPage = new SearchPage();
    /**
     * Typing debounce: startSearch cancels this timer and makes a new one each time, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    private CustomProgressDialog mCustomProgressDialog;
    private DestinationOperationLab mDestinationOperationLab;
    private ScheduleSearchResultAdapter.OnItemClickListener listener;

    /**
     * True from a button press until the nearby search reports SUCCESS or FAILED or finds no
     * network; while true, arriving suggestions are dropped.
     */
    private boolean isSearching = false;
    /**
     * Returns the live list that the adapter shows, not a copy.
     */
    public List<AroundScheduleResultModel> getAroundScheduleResultModels() {
        return mAroundScheduleResultModels;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnItemClickListener; otherwise this cast throws
        // ClassCastException on attach.
        listener = (ScheduleSearchResultAdapter.OnItemClickListener) activity;
    }

    /**
     * "No data" view, added as a list header when a search finds nothing and removed at the start
     * of each button search.
     */
    private View defaultView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set here, before onCreateView runs, and every later method reads this field.
        context=getActivity();
        mCustomProgressDialog = CustomProgressDialog.createDialog(context);
        // Inflated without a parent because it is only used as a ListView header.
        defaultView = LayoutInflater.from(context).inflate(R.layout.default_no_data_list, null);
        defaultView.setVisibility(View.VISIBLE);
        mDestinationOperationLab = new DestinationOperationImpl(context);
    }

    /**
     * Android needs a public no-argument constructor to recreate the fragment.
     */
    public TalvatorScheduleAddFragment() {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.talvator_itinerary_point_search_fragment,null);

        findView(view);

        // Only load-on-scroll is enabled; the pull-down handler below does nothing.
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setScrollLoadEnabled(true);


        mScheduleSearchResultAdapter = new ScheduleSearchResultAdapter(context,0,mAroundScheduleResultModels);                 //mAroundScheduleResultModels是列表元素集合  mScheduleSearchResultAdapter是控件适配器
        mScheduleSearchResultAdapter.setOnItemClickListener(listener);
        mListView.setAdapter(mScheduleSearchResultAdapter);                                                         //将适配器设置到ListView中

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reuses the last target; searchPage.pageIndex already points at the next page.
                loadMore(mSearchTarget);
            }
        });

        // mPlaces is shared with the notice adapter, so handler updates to it show up in the
        // popup.
        mNoticeAdapter = new NoticeAdapter(context,mPlaces);   //mPlaces是一个包含名称的集合list的元素
        mSearchHelpPop.setAdapter(mNoticeAdapter);

        mHotDestinationAdapter = new HotDestinationAdapter(context,0,mHotDestinations);
        mGridView.setAdapter(mHotDestinationAdapter);
        // Does nothing unless the activity was started with the "around_place" extra.
        loadHotDestinationData();
        return view;
    }

    /**
     * Hides or shows the tip text and the hot-destination grid together; typing a key hides both.
     */
    private void showHotDestination(boolean isshow){
        if(!isshow){
            mTipView.setVisibility(View.GONE);
            mGridView.setVisibility(View.GONE);
        }else {
            mTipView.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.VISIBLE);
        }

    }
    private void findView(View view) {
        mExpandEditText = (ExpandEditText) view.findViewById(R.id.itinerary_add_search); //文本输入框
        mExpandEditText.setThreshold(2);
        mSearchHelpPop = new SearchHelpPop(context, mExpandEditText);  //弹出框

        mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.result_listview);
        mListView = mPullToRefreshListView.getRefreshableView();

        mConfirmButton = (Button)view.findViewById(R.id.search_btn);   //搜索按钮

        mTipView = (TextView)view.findViewById(R.id.around_point_tip);
        mGridView = (GridView)view.findViewById(R.id.hot_place);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {   //启动搜索事件
            @Override
            public void onClick(View v) {
                // isSearching is set first so that a suggestion lookup still in flight is dropped
                // by the handler.
                isSearching = true;
                timer.cancel();
                mExpandEditText.showProgress(false);
                // The header and the old results are cleared before the new search, so a new empty
                // result can add the header again without stacking it.
                mListView.removeHeaderView(defaultView);
                mAroundScheduleResultModels.clear();
                mScheduleSearchResultAdapter.notifyDataSetChanged();
                PlaceSuggestionViewModel searchTarget;
                // Target choice: the selected suggestion, else the first suggestion shown, else a
                // new model whose name and city are both the typed key and which has no location.
                if(isSelectItem)                                                                                              //isSelectItem当前选择项
                    searchTarget = mNoticeAdapter.getItem(mNoticeItemId);   //mNoticeItemId没有从函数中赋值
                else if (mNoticeAdapter.getCount() > 0)
                    searchTarget = mNoticeAdapter.getItem(0);
                else{
                    searchTarget = new PlaceSuggestionViewModel();
                    searchTarget.setName(mCurrentKey);
                    searchTarget.setCity(mCurrentKey);
                }
                // A new search starts at page 0, and the "no more data" state left by an earlier
                // search is cleared.
                searchPage.pageIndex = 0;
                mPullToRefreshListView.setHasMoreData(true);
                // The assignment stores the target so later scroll loads reuse it.
                loadMore(mSearchTarget = searchTarget);
            }
        });

        mExpandEditText.setOnEditCompleted(new ExpandEditText.OnEditCompleted() {  //与输入事件有关
            @Override
            public void startSearch(ExpandEditText w, final String key) {
                // Each key hides the hot destinations, clears the old suggestions and records the
                // key that the handler later compares results against.
                showHotDestination(false);
                mPlaces.clear();
                mNoticeAdapter.setKey(key);
                w.showProgress(true);                                                                                   //loadingdialog开始执行
                mCurrentKey = key;
                isSelectItem = false;
                // Debounce: typing "ro" and then "rom" within 500 ms cancels the first task, so
                // only the lookup for "rom" runs.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread, which is why loadNoticeData posts its
                        // no-network toast through the handler.
                        loadNoticeData(key);                                                                   //判断并且新建线程
                    }
                },500);
            }

            @Override
            public void endSearch(ExpandEditText w) {
                w.showProgress(false);                                                                                  //终止loadingdialog
                mSearchHelpPop.dismiss();                                                                             //弹出框消失
            }
        });

        mSearchHelpPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {                                  //弹出窗口的item点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mPlaces, the same list the popup's adapter shows.
                PlaceSuggestionViewModel model =  mPlaces.get(position);                                          //获取列表内容PlaceSuggestionViewModel的集合
                List<AroundScheduleResultModel> backModels = new ArrayList<AroundScheduleResultModel>();
                AroundScheduleResultModel aroundScheduleResultModel = new AroundScheduleResultModel();
                // Duration is copied before the category check, so category 3 changes only Days: a
                // duration of 4 gives Duration 4 and Days 1. The check also overwrites the
                // suggestion model itself.
                aroundScheduleResultModel.setDuration(model.getDuration());
                if (model.getPlaceSuggestionCategory() == 3)
                    model.setDuration(1);
                aroundScheduleResultModel.setDays(model.getDuration());
                aroundScheduleResultModel.setMinDuration(model.getMinDuration());
                aroundScheduleResultModel.setMaxDuration(model.getMaxDuration());
                aroundScheduleResultModel.setPlace(model.getName());
                aroundScheduleResultModel.setSeqId(model.getSeqId());
                aroundScheduleResultModel.setAddress(model.getAddress());
                // The location is set only when present, and adjustPoint puts the smaller number
                // first.
                if (!TextUtils.isEmpty(model.getLocation())) {
                    aroundScheduleResultModel.setPoint(adjustPoint(model.getLocation()));
                }
                aroundScheduleResultModel.setSeqId(model.getSeqId());                                         //为aroundScheduleResultModel赋值
                backModels.add(aroundScheduleResultModel);

                // Assumes the host is TalvatorScheduleAddActivity. The chosen place goes first,
                // followed by the models the activity already holds.
                List<AroundScheduleResultModel> models = ((TalvatorScheduleAddActivity)context).getAroundScheduleResultModels();
                // The chosen place stays at index 0, and any models the activity already holds
                // follow it.
                if (models != null && models.size() > 0) {
                    for (AroundScheduleResultModel m : models) {
                        backModels.add(m);
                    }
                }

                Intent intent = new Intent();
                intent.putExtra("schedule_result_tag",JsonConverter.serialize(backModels));

                // The caller gets the list through the result intent, and then the host activity
                // closes.
                getActivity().setResult(CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE,intent);
                getActivity().finish();
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hot destinations skip adjustPoint and the address. Days and Duration both come
                // from the duration, and only this one model is returned.
                PlaceSuggestionViewModel placeSuggestionViewModel = mHotDestinations.get(position);
                AroundScheduleResultModel aroundScheduleResultModel = new AroundScheduleResultModel();
                aroundScheduleResultModel.setDays(placeSuggestionViewModel.getDuration());
                aroundScheduleResultModel.setDuration(placeSuggestionViewModel.getDuration());
                aroundScheduleResultModel.setMinDuration(placeSuggestionViewModel.getMinDuration());
                aroundScheduleResultModel.setMaxDuration(placeSuggestionViewModel.getMaxDuration());
                aroundScheduleResultModel.setPoint(placeSuggestionViewModel.getLocation());
                aroundScheduleResultModel.setPlace(placeSuggestionViewModel.getName());
                aroundScheduleResultModel.setSeqId(placeSuggestionViewModel.getSeqId());
                List<AroundScheduleResultModel> backModels = new ArrayList();
                backModels.add(aroundScheduleResultModel);
                Intent intent = new Intent(context,CreateItineraryActivity.class);
                intent.putExtra("schedule_result_tag",JsonConverter.serialize(backModels));
                getActivity().setResult(CreateItineraryActivity.SCHEDULE_PLACE_RESULT_CODE,intent);
                getActivity().finish();
            }
        });
    }

    private String mCurrentKey;
    private Button mConfirmButton;
    private ExpandEditText mExpandEditText;

    /**
     * Expects exactly two comma-separated numbers and returns "" for any other count. It puts the
     * smaller number first, so "116.4,39.9" becomes "39.9,116.4"; equal values keep their order. A
     * part that is not a number makes parseDouble throw.
     */
    public String adjustPoint(String point){
        String newPoint = "";
        String[] data = point.split(",");
        if(data.length<2||data.length>2)
            return "";
        Double d1 = Double.parseDouble(data[0]);
        Double d2 = Double.parseDouble(data[1]);
        if(d1>d2)
            newPoint = String.format("%s,%s",d2,d1);
        else
            newPoint = String.format("%s,%s",d1,d2);
        return  newPoint;
    }

    private void loadHotDestinationData() {
        // Hot destinations load only when the launching intent carries this extra.
        final String aroundpalce = getActivity().getIntent().getStringExtra("around_place");// 从跳转传入数据
        if(TextUtils.isEmpty(aroundpalce))
            return;
        // With no network a toast is shown and the grid stays empty.
        if(!NetworkHelper.isNetworkConnected(context)){
            NetworkHelper.notNetWorkToast(context);
        }else{
            // The result is sent even when it is null or empty; the handler makes that check.
            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                @Override
                public void run() {
                    List<PlaceSuggestionViewModel> PlaceSuggestionViewModels = mDestinationOperationLab.HotDestinations(aroundpalce); //查询热门目的地，aroundpalce是查找目标
                    Message message = Message.obtain();
                    message.what = HOT_DESTINATION_SUCCESS;
                    message.obj = PlaceSuggestionViewModels;
                    TalvatorScheduleAddFragment.this.handler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Called from the debounce Timer thread; the lookup itself runs on the shared single pool.
     */
    private void loadNoticeData(final String text) {
        if(!NetworkHelper.isNetworkConnected(context)){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NetworkHelper.notNetWorkToast(context);
                }
            });
        }else{
            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                @Override
                public void run() {
                    // The key travels in the Bundle so the handler can discard results for a key
                    // the user has already typed past.
                    List<PlaceSuggestionViewModel> PlaceSuggestionViewModels = mDestinationOperationLab.SearchSuggestion(text);
                    Message message = Message.obtain();
                    message.what = NOTICE_LOAD_SUCCESS;
                    Bundle data = new Bundle();
                    data.putString("key", text);
                    message.setData(data);
                    message.obj = PlaceSuggestionViewModels;
                    TalvatorScheduleAddFragment.this.handler.sendMessage(message);
                }
            });
        }
    }


    /**
     * Without network it resets isSearching so suggestions are accepted again. Otherwise it shows
     * the progress dialog and requests the page at searchPage.pageIndex, with 6 items per page and
     * a fixed 50000 argument. Both callbacks report back only through the handler.
     */
    private void loadMore(final PlaceSuggestionViewModel searchTarget) {
        if(!NetworkHelper.isNetworkConnected(context)){
            NetworkHelper.notNetWorkToast(context);
            isSearching = false;
        }else{
            if(mCustomProgressDialog != null)
                mCustomProgressDialog.show();
            mDestinationOperationLab.NearbySearchDestination(searchTarget.getLocation(), searchTarget.getCity(), searchTarget.getName(), searchPage.pageIndex, searchPage.pageSize, 50000, new RequstCallBack<SearchModel>() {
                @Override
                public void failed(Object obj) {
                    super.failed(obj);
                    Message message = Message.obtain();
                    message.what = FAILED;
                    TalvatorScheduleAddFragment.this.handler.sendMessage(message);
                }

                @Override
                public void success(SearchModel result) {
                    super.success(result);                         //执行RequstCallBack<SearchModel>中的success动作
                    // The page's items travel as msg.obj; the handler appends them instead of
                    // replacing the list.
                    List<AroundScheduleResultModel> resultModels = result.getAroundScheduleResultModels();   //从result中获取列表
                    Message message = Message.obtain();
                    message.what = SUCCESS;
                    message.obj = resultModels;
                    TalvatorScheduleAddFragment.this.handler.sendMessage(message);
                }
            });
        }
    }

    //用于存储页面数
    public class SearchPage{
        int pageSize = 6;
        int pageIndex = 0;
    }

    @Override
    public void onDestroy() {
        // Cancelling the timer stops a pending suggestion lookup from starting after the fragment
        // is gone.
        timer.cancel();
        mAroundScheduleResultModels.clear();
        mPlaces.clear();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Created with no Looper argument, so it binds to the thread that builds the fragment, and
     * every list update in the switch runs there.
     */
    private Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){               //判断msg.what是什么值
                case SUCCESS:
                    if (mCustomProgressDialog != null)
                        mCustomProgressDialog.dismiss();
                    // Non-empty pages are appended and the tip switches to the nearby-points text.
                    List<AroundScheduleResultModel> temps = (ArrayList<AroundScheduleResultModel>)msg.obj;
                    if (temps != null && temps.size() > 0){
                        mAroundScheduleResultModels.addAll(temps);

                        mTipView.setVisibility(View.VISIBLE);
                        mTipView.setText(context.getString(R.string.talvator_itinerary_around_point_text));
                        mScheduleSearchResultAdapter.notifyDataSetChanged();
                    }
                    // The "no data" header appears only when this page and all earlier pages are
                    // empty.
                    if ((temps == null || temps.size() == 0) && mAroundScheduleResultModels.size() == 0) {
                        mListView.addHeaderView(defaultView);
                    }
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    // Fewer than 5 items ends paging: a page of 4 stops further loads, while a
                    // page of 5 or 6 allows another.
                    if (temps == null || temps.size() < 5)
                        mPullToRefreshListView.setHasMoreData(false);
                    // The page index moves on even when the page is empty.
                    searchPage.pageIndex++;
                    isSearching = false;
                    break;
                case FAILED:
                    if (mCustomProgressDialog != null)
                        mCustomProgressDialog.dismiss();
                    // On failure loading stops; pageIndex stays as it was, and the header shows
                    // only if nothing was ever loaded.
                    if (mAroundScheduleResultModels.size() == 0) {
                        mListView.addHeaderView(defaultView);
                    }
                    mPullToRefreshListView.setHasMoreData(false);
                    isSearching = false;
                    break;
                case NOTICE_LOAD_SUCCESS:
                    // The spinner is hidden whether or not the suggestions are kept.
                    mExpandEditText.showProgress(false);
                    // Suggestions are ignored if the search button was pressed after the lookup
                    // started, or if another key has been typed since.
                    if(!isSearching && TextUtils.equals(msg.getData().getString("key"), mCurrentKey)) {
                        List<PlaceSuggestionViewModel> strings = (ArrayList<PlaceSuggestionViewModel>) msg.obj;
                        if (strings != null && strings.size() > 0) {
                            // mPlaces was cleared when this key was typed, so these results
                            // replace the earlier suggestions in the popup.
                            mPlaces.addAll(strings);
                            mSearchHelpPop.notificationDateChange(false);
                        }
                    }
                    break;
                case HOT_DESTINATION_SUCCESS:
                    List<PlaceSuggestionViewModel> places = (ArrayList<PlaceSuggestionViewModel>) msg.obj;
                    // An empty answer leaves the grid and tip as they were; return is the same as
                    // break here because nothing follows the switch.
                    if(places == null || places.size() == 0)
                        return;
                    mTipView.setVisibility(View.VISIBLE);
                    // The same mTipView also shows the nearby-search text, so whichever result
                    // arrives last sets the tip.
                    mTipView.setText(context.getString(R.string.talvator_itineary_hot_destination_text));
                    mHotDestinations.addAll(places);
                    mHotDestinationAdapter.notifyDataSetChanged();
                    break;

                default:
            }
        }
    };

}
