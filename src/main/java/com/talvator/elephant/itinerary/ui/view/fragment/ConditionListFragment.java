/*
 * Shows road-condition events for the host activity's road book in a pull-to-refresh list. It
 * pages cached events in and fetches newer ones from the server. Cached events come from the
 * shared RoadConditionHandle map and id list, and moreData appends them to the list three at a
 * time. upData runs on a single-thread executor: it asks the server for events after modifyTime,
 * puts them at the top, saves them and reports back through the handler. viewList and listData are
 * parallel lists that the adapter reads, and analyticData turns one event into the string map for
 * a row.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvator.elephant.itinerary.business.impl.RoadConditionImpl;
import com.talvator.elephant.itinerary.events.RoadConditionHandle;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.ui.view.activity.RoadConditionActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.RoadConditionListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConditionListFragment extends Fragment{
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ExecutorService pool;
    private RoadConditionListAdapter listAdapter;
    /**
     * Row data kept in step with viewList: entry i describes the event whose id is viewList entry
     * i.
     */
    private List<Map<String,String>> listData;
    private List<String> viewList;
    private Activity context;
    private RoadConditionHandle conditionHandle;
    private List<String> idList;
    /**
     * The map shared with RoadConditionHandle, which the adapter also receives; fetched events are
     * put into it by id.
     */
    private Map<String, RoadConditionModle> modleMap;
    /**
     * Number of cached events when the view was built; paging stops here, and fetched events never
     * raise it.
     */
    private int oldListSize=0;
    /**
     * Index in idList of the next cached event to page in.
     */
    private int currentNum=0;
    private RoadConditionImpl conditionImpl;
    private boolean showProgress=true;
    /**
     * Last-modify time of the top event, sent to the server as the fetch cursor.
     */
    private String modifyTime="";

    private static final int UPDATA_FINISH=101;
    private static final int NO_UPDATA=102;
    /**
     * Receives upData's results; handleMessage runs on this handler's looper thread.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
           if(msg.what==UPDATA_FINISH)
           {
               // This map was filled by the runnable upData posted earlier, which runs first
               // because the handler works through its queue in order.
               Map<String, RoadConditionModle> views =(Map<String, RoadConditionModle>)msg.obj;
               refreshListView.onPullDownRefreshComplete();
               RoadConditionHandle.newMoldes=views;
               // Index 0 now holds the first fetched event, so its last-modify time becomes the
               // next cursor.
               modifyTime=modleMap.get(viewList.get(0)).getLastModifyTimeString();
               listAdapter.notifyDataSetChanged();
               listView.setSelection(0);


           }else if(msg.what==NO_UPDATA)
           {
               // Nothing new was fetched, so only the refresh indicator ends and modifyTime stays
               // as it was.
               refreshListView.onPullDownRefreshComplete();
           }
        }
    };

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a RoadConditionActivity, because upData casts it to read the road book
        // id.
        context=getActivity();
        viewList=new ArrayList<>();
        conditionImpl=new RoadConditionImpl(context);
        listData=new ArrayList<>();

        // One worker thread, so overlapping refreshes run one after another and never together.
        pool=Executors.newSingleThreadExecutor();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is built once and reused; it is detached from its old parent first because
        // Android refuses to add a view that already has a parent.
        if(refreshListView !=null)
        {
            ViewGroup parent=(ViewGroup) refreshListView.getParent();
            if(parent!=null)
            {
                parent.removeView(refreshListView);
            }
            return refreshListView;
        }else {
            conditionHandle= RoadConditionHandle.getInstance(context);
            oldListSize=conditionHandle.getModleMap().size();
            modleMap=conditionHandle.getModleMap();
            oldListSize=modleMap.size();
            idList=conditionHandle.getIdList();
            refreshListView = new PullToRefreshListView(context);
            listAdapter=new RoadConditionListAdapter(context,modleMap,listData);
            if (listAdapter!=null)
            {
                listAdapter.notifyDataSetChanged();
            }
            refreshListView.setPullRefreshEnabled(true);
            refreshListView.setPullLoadEnabled(false);
            refreshListView.setScrollLoadEnabled(true);
            listView=refreshListView.getRefreshableView();
            listView.setAdapter(listAdapter);
            // Pull-down fetches newer events from the server, while pull-up only pages in more
            // cached events.
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    upData();
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    moreData();
                }
            });
            // Shows the first page of up to three cached events before any server fetch.
            moreData();
            if(conditionHandle.getModleMap().size()>0&&conditionHandle.getModleMap()!=null)
            {
                // Seeds the fetch cursor from the first cached entry. While modifyTime stays
                // empty, upData asks the server for all events.
                modifyTime=modleMap.get(idList.get(0)).getLastModifyTimeString();
            }
            // Then starts a pull-down refresh so newer events are fetched as soon as the list
            // opens.
            refreshListView.doPullRefreshing(true,500);
            return  refreshListView;
        }



    }
    /**
     * Pages cached events into the list. For example, with oldListSize 7, three calls add 3, 3 and
     * 1 events, leaving currentNum at 7 and setting hasMoreData to false.
     */
    private void moreData()
    {
        CustomProgressDialog progressDialog=null;
        // The dialog appears only on the first call; showProgress is then false, so the check
        // below dismisses it in the same call once the loop is done.
        if(showProgress)
        {
            progressDialog=CustomProgressDialog.createDialog(context);
            progressDialog.show();
            setShowProgress(false);
        }
        // append up to three more cached entries per page
        for (int i=0;i<3&&currentNum<oldListSize;i++)
        {
            viewList.add(idList.get(currentNum));
            listData.add(analyticData(modleMap.get(idList.get(currentNum))));
            currentNum++;
        }
        if (progressDialog!=null&&!showProgress)
        {
            progressDialog.dismiss();
        }
        // The adapter refreshes and the pull-up indicator ends even when no event was added.
        listAdapter.notifyDataSetChanged();
        refreshListView.onPullUpRefreshComplete();
        refreshListView.setHasMoreData(currentNum < oldListSize);
    }

    /**
     * Fetches newer events off the main thread and applies them to the list through the handler.
     */
    private void upData(){
        // Calling execute after shutdown would throw RejectedExecutionException, so a refresh
        // after onDestroy does nothing.
        if (pool.isShutdown()) {
            return;
        }
        pool.execute(new Runnable() {
            @Override
            public void run() {
                Map<String,RoadConditionModle> newModleMap=null;
                    List<RoadConditionModle> newlist=conditionImpl.getServerData(modifyTime,((RoadConditionActivity)context).getRoadBookId());
                    newModleMap=new HashMap<>();
                    // A null list, an empty list or a null first element all count as no update.
                    if(newlist==null||newlist.size()==0||newlist.get(0)==null)
                    {
                        handler.sendEmptyMessage(NO_UPDATA);
                    }else {
                        // The adapter's data changes on the main thread, ahead of UPDATA_FINISH.
                        final List<RoadConditionModle> fetched = new ArrayList<>(newlist);
                        // The posted runnable fills this same map, which is then sent with
                        // UPDATA_FINISH.
                        final Map<String,RoadConditionModle> added = newModleMap;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                int top=0;
                                for( RoadConditionModle modle:fetched){
                                    modleMap.put(modle.getId(),modle);
                                    added.put(modle.getId(), modle);
                                    // The fetched items go on top in the server's order (newest first).
                                    // For example, a newlist of [a, b] gives viewList [a, b, ...cached].
                                    viewList.add(top, modle.getId());
                                    listData.add(top++, analyticData(modle));
                                }
                            }
                        });
                        // Saving runs on the worker thread and uses the server's list as returned.
                        conditionImpl.saveRoadCondition(newlist,((RoadConditionActivity)context).getRoadBookId());
                        // This message is queued after the posted runnable, so the handler sees
                        // the lists already updated.
                        Message message=new Message();
                        message.what=UPDATA_FINISH;
                        message.obj=newModleMap;
                        handler.sendMessage(message);
                    }
            }
        });

    }

    @Override
    public void onStop() {
        // The list view itself is kept, so onCreateView can reuse it if the fragment's view is
        // created again.
        listAdapter.clear();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops new fetches from being accepted; a fetch that was already submitted still runs.
        pool.shutdown();
        super.onDestroy();
    }
    /**
     * Builds the string map for one row from an event, one key per field.
     */
    private Map<String,String> analyticData(RoadConditionModle modle)
    {

        Map<String,String> dataMap=new HashMap<String, String>();
        //roadName;
        dataMap.put("roadName",modle.getAddress());
        //startTime;
        dataMap.put("startTime", modle.getStartTimeString());
        //endTime
        dataMap.put("endTime",modle.getEndTimeString());
        //conditionInfo
        StringBuffer info=new StringBuffer();
        Map<String,String> map=modle.getEventDescription();
        if(map!=null) {
            // Event types 0, 1 and 2 each add labelled lines read from the description map; any
            // other type with a non-null map leaves the info empty.
            switch (modle.getEventType()){
                case 0:
                    info.append("交通事故：" + map.get("AccidentObjectType"));
                    info.append("\n驾驶车辆：" + map.get("AccidentMotorType"));
                    info.append("\n事故级别：" + map.get("AccidentLevel"));
                    break;
                case 1:
                    info.append("路面类型：" + map.get("RoadPavementType"));
                    info.append("\n驾驶车辆：" + map.get("MotorType"));
                    info.append("\n通过性：" + map.get("RoadPassingAbility"));
                    break;
                case 2:
                    info.append("道路工程：" + map.get("RoadMaintenaneeType"));
                    info.append("\n自然灾害：" + map.get("RoadDisasterType"));
                    break;
            }
        }else
        {
            // Placeholder text when the event has no description map.
            info.append("暂无描述");
        }
        dataMap.put("conditionInfo",info.toString());
        //conditionPicture
        dataMap.put("conditionPicture",modle.getRoadEventCover());
        //pictureNum
        dataMap.put("pictureNum",modle.getImageCount()+"");
        //conditionAvatar
        dataMap.put("conditionAvatar",modle.getUserIco());
        //userName
        dataMap.put("userName",modle.getNickName());
        //conditionIcon
        int iconType=modle.getEventType();
        // The event type is stored again as text; for example, type 2 becomes "2".
        dataMap.put("conditionIcon",String.valueOf(iconType));
        //creatTime
        dataMap.put("creatTime", modle.getCreateTimeString());
        //describe
        if(modle.getNotes()!=null&&!"".equals(modle.getNotes()))
        {
            dataMap.put("describeDivision", "1");
            dataMap.put("describe","事件描述："+modle.getNotes());
        }else {
            dataMap.put("describeDivision", "0");
            dataMap.put("describe", "");
        }
        dataMap.put("id",modle.getId());
        return dataMap;
    }



    /**
     * A task form of the fetch, which differs from upData in two ways. When modifyTime is empty it
     * skips the server call and returns null. It also inserts each event at index 0 inside
     * doInBackground, so a fetched list [a, b] ends up as [b, a, ...].
     */
    private class Updata extends AsyncTask<Void,Void,Map<String,RoadConditionModle>>
    {

        @Override
        protected Map<String, RoadConditionModle> doInBackground(Void... params) {
            Map<String,RoadConditionModle> newModleMap=null;
            if(modifyTime.equals(""))
            {
                newModleMap=null;
            }else {
                List<RoadConditionModle> newlist=conditionImpl.getServerData(modifyTime,((RoadConditionActivity)context).getRoadBookId());
                newModleMap=new HashMap<>();
                if(newlist==null||newlist.size()==0||newlist.get(0)==null)
                {
                    newModleMap=null;
                }else {
                    for( RoadConditionModle modle:newlist){
                        modleMap.put(modle.getId(),modle);
                        newModleMap.put(modle.getId(), modle);
                        viewList.add(0, modle.getId());
                        listData.add(0, analyticData(modle));
                    }
                    conditionImpl.saveRoadCondition(newlist,((RoadConditionActivity)context).getRoadBookId());
                }
            }
            return newModleMap;
        }

        @Override
        protected void onPostExecute(Map<String, RoadConditionModle> views) {
            // The refresh indicator always ends, but the list only changes when a non-null map
            // came back.
            refreshListView.onPullDownRefreshComplete();
            if(views!=null) {
                RoadConditionHandle.newMoldes = views;
                modifyTime = modleMap.get(viewList.get(0)).getLastModifyTimeString();
                listAdapter.notifyDataSetChanged();
                listView.setSelection(0);
                super.onPostExecute(views);
            }

        }
    }
}
