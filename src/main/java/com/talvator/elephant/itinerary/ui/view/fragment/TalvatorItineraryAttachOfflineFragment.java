/*
 * Shows a paged list of itineraries that the user can tick for offline download, and lets
 * itineraries already stored offline be deleted. onCreateView builds a pull-to-refresh list, and
 * both its first load and its pull-up callback call getData. getData fetches one page on a worker
 * thread, marks entries already stored offline as finished, and appends them to the shared
 * itineraryModels list that the adapter renders. Local broadcasts are turned into Handler messages
 * that mark an item finished, stop the download service or clear downloading flags. The host must
 * be an ItineraryOfflineActivity, since the context is cast to it.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.OffLineItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.business.impl.OffLineItineraryImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ItineraryModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.service.ItineraryOfflineService;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryOfflineActivity;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.ui.view.share.button.TalvatorToast;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;
import com.talvator.elephant.itinerary.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TalvatorItineraryAttachOfflineFragment extends Fragment {

    private Context context;

    private DisplayImageOptions options;

    private ItineraryRoadBookLab roadBookLab;

    private OffLineItineraryLab offLineItineraryLab;

    /**
     * Starts at 10 but is recomputed from the screen height in onCreateView; getData uses it both
     * as the page size requested and as the threshold for detecting the last page.
     */
    private int PAGE_SIZE = 10;

    private LocalBroadcastManager localBroadcastManager = null;

    private ListView mListView = null;
    public ItineraryAttachOfflineAdapter mAdapter;
    public List<ItineraryModel> itineraryModels = new ArrayList<ItineraryModel>();
    private PullToRefreshListView pullToRefreshListView;
    /**
     * True until the first page completes; only that first fetch shows and dismisses the progress
     * dialog.
     */
    private boolean isfirstDown = true;
    /**
     * Once set false it is never set true again here, so the list stops offering further loads for
     * the life of this fragment.
     */
    private boolean isMoreData = true;
    /**
     * When true, finished rows show the delete icon instead of the finished icon; setDelete sets
     * it and onPause resets it to false.
     */
    private boolean isDelete = false;
    /**
     * Makes the activity's setClickable(true) run at most once from fetching, the first time a
     * fetched item is found in offline storage.
     */
    private boolean isFirstFinishedData = true;
    private CustomProgressDialog progressDialog;

    /**
     * One-based number of the next page to request; it is incremented after every completed fetch,
     * including one that returned null or nothing.
     */
    private int pageIndex = 1;

    /**
     * Maps the three registered local actions to Handler message codes: single item done to 0,
     * itinerary action to 1, cancel to 2.
     */
    private BroadcastReceiver itineraryOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction() == "offline_itinerary_action") {
                    // The service stop is requested only when this extra equals the current count
                    // of selected IDs; with three IDs selected, index 3 sends code 1, while index
                    // 2 or a missing extra (-1) sends nothing.
                    int index = intent.getIntExtra("index", -1);
                    if (index == mAdapter.getItineraryIDs().size()) {
                        Message.obtain(mHandler, 1).sendToTarget();
                    }

                } else if (intent.getAction() == "offline_single_action") {
                    // The itinerary id travels as msg.obj and is matched against getSeqId in case
                    // 0.
                    String itineraryid = intent.getStringExtra("itineraryid");
                    Message.obtain(mHandler, 0, itineraryid).sendToTarget();
                } else if (intent.getAction() == "offline_cancel_action") {
                    Message.obtain(mHandler, 2).sendToTarget();
                }
            }
        }
    };

    /**
     * Created with no Looper argument, so messages run on the thread that built the fragment,
     * where adapter and view updates are made.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Every model whose seq id matches is marked finished, so duplicates in the
                    // list are all updated; the activity is then made clickable and the rows
                    // redrawn.
                    String itineraryID = (String) msg.obj;
                    for (int i = 0; i < itineraryModels.size(); i++) {
                        if (itineraryModels.get(i).getSeqId().equals(itineraryID)) {
                            itineraryModels.get(i).setFinished(true);
                        }
                    }
                    ((ItineraryOfflineActivity) context).setClickable(true);
                    mAdapter.notifyDataSetChanged();
                    break;

                case 1:
                    // Code 1 stops ItineraryOfflineService directly, without touching any model
                    // flags.
                    Intent cancleIntent = new Intent(context, ItineraryOfflineService.class);
                    context.stopService(cancleIntent);
                    break;
                case 2:
                    // Code 2 clears downloading on every item, so unfinished rows show their
                    // checkbox again instead of the progress bar.
                    for (int i = 0; i < itineraryModels.size(); i++) {
                        itineraryModels.get(i).setDownloading(false);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    public static TalvatorItineraryAttachOfflineFragment getInstance() {
        return new TalvatorItineraryAttachOfflineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity's setClickable(false) stays in effect until a finished item is found
        // by a fetch or reported by a broadcast.
        context = getActivity();
        // These options are passed to the image loader for every row cover in the adapter.
        options = DisplayOptionFatory.creatOptions();
        roadBookLab = new ItineraryRoadBookImpl(context);
        offLineItineraryLab = new OffLineItineraryImpl(context);
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        ((ItineraryOfflineActivity) context).setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is registered only between onResume and onPause, so broadcasts sent while
        // the fragment is paused are not handled.
        registeReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisteReceiver();
        // Leaving the screen always drops delete mode, so finished rows show the finished icon
        // again on return.
        isDelete = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisteReceiver();
    }

    private void registeReceiver() {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("offline_single_action");
        intentFilter.addAction("offline_itinerary_action");
        intentFilter.addAction("offline_cancel_action");
        localBroadcastManager.registerReceiver(itineraryOfflineReceiver, intentFilter);
    }

    private void unregisteReceiver() {
        if (itineraryOfflineReceiver != null) {
            localBroadcastManager.unregisterReceiver(itineraryOfflineReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The list view is kept across view recreation; it must be detached from its old parent
        // because a view can have only one parent. Returning it keeps the loaded pages and skips a
        // new getData.
        if (pullToRefreshListView != null) {
            ((ViewGroup) pullToRefreshListView.getParent()).removeView(pullToRefreshListView);
            return pullToRefreshListView;
        } else {
            // Rows are sized at about 100 dp, plus two spare rows; for example, a 1920 px screen
            // at density 3 gives roughly 6.4, truncated to 6, plus 2, which is 8.
            PAGE_SIZE = (int) (AppConstant.getHeight_px(context) / 100 / AppConstant.getDensity(context)) + 2;
            pullToRefreshListView = new PullToRefreshListView(context);
            mListView = pullToRefreshListView.getRefreshableView();
            // The adapter wraps itineraryModels itself, so addAll in getData and flag changes on
            // the models appear after notifyDataSetChanged.
            mAdapter = new ItineraryAttachOfflineAdapter(context, 0, itineraryModels);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    ItineraryModel model = mAdapter.getItem(i);
                    // Finished items ignore taps; other items toggle checked, and the adapter's ID
                    // list is kept in step: checking adds the seq id and unchecking removes it.
                    if (model.isFinished()) {
                    } else {
                        boolean flag = model.isChecked();
                        model.setChecked(!model.isChecked());
                        mAdapter.notifyDataSetChanged();
                        if (!flag) {
                            mAdapter.getItineraryIDs().add(model.getSeqId());
                        } else {
                            if (mAdapter.getItineraryIDs().contains(model.getSeqId())) {
                                mAdapter.getItineraryIDs().remove(model.getSeqId());
                            }
                        }
                    }
                }
            });
            // Pull-down and pull-up gestures are disabled and only scroll loading is enabled; the
            // pull-up callback below is the only listener path here that fetches more pages.
            pullToRefreshListView.setScrollLoadEnabled(true);
            pullToRefreshListView.setPullRefreshEnabled(false);
            pullToRefreshListView.setPullLoadEnabled(false);
            pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    getData();
                }
            });
            // Loads the first page when the list is first built.
            getData();
            return pullToRefreshListView;
        }

    }

    /**
     * Without a network connection it only shows a toast, leaving pageIndex and the loading flags
     * unchanged.
     */
    private void getData() {
        if (NetworkHelper.isNetworkConnected(context)) {
            new AsyncTask<Void, Void, List<ItineraryModel>>() {

                protected void onPreExecute() {

                    if (isfirstDown) {
                        progressDialog = CustomProgressDialog.createDialog(context);
                        progressDialog.show();
                    }

                }

                @Override
                protected List<ItineraryModel> doInBackground(Void... voids) {
                    // A null result is tolerated: the loop is skipped and onPostExecute treats it
                    // as the last page.
                    List<ItineraryModel> models = roadBookLab.getItineraryAttachRoadBookList(pageIndex,
                            PAGE_SIZE);
                    for (int i = 0; models != null && i < models.size(); i++) {
                        ItineraryModel itineraryModel = models.get(i);
                        // Each fetched item is checked against offline storage before being shown,
                        // so stored items appear finished with no checkbox.
                        if (offLineItineraryLab.isItineraryExist(itineraryModel.getSeqId())) {
                            itineraryModel.setFinished(true);
                            if (isFirstFinishedData) {
                                ((ItineraryOfflineActivity) context).setClickable(true);
                                isFirstFinishedData = false;
                            }

                        }
                    }
                    return models;
                }

                @Override
                protected void onPostExecute(List<ItineraryModel> attachModels) {

                    if (isfirstDown && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // A short page ends paging; with PAGE_SIZE 8, a page of 5 sets isMoreData
                    // false, while a full page of 8 allows another fetch, which may then return
                    // nothing.
                    if (attachModels == null || attachModels.size() < PAGE_SIZE) {
                        isMoreData = false;
                    }
                    if (attachModels != null && attachModels.size() > 0) {
                        itineraryModels.addAll(attachModels);
                    }

                    mAdapter.notifyDataSetChanged();
                    // Both completion calls are made so the footer and header return to idle
                    // whichever one started the load.
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.setHasMoreData(isMoreData);
                    // The page number advances even when the fetch returned null or was short.
                    pageIndex++;
                    isfirstDown = false;
                    super.onPostExecute(attachModels);
                }
            }.execute();
        } else {
            NetworkHelper.notNetWorkToast(context);
        }
    }

    /**
     * Only the flag changes here; rows reflect it the next time getView runs, which this method
     * does not trigger.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Renders ItineraryModel rows and holds the list of seq ids the user has ticked for download.
     */
    public class ItineraryAttachOfflineAdapter extends ArrayAdapter<ItineraryModel> {

        private Context context;
        private LayoutInflater mInflater;
        private Map<Integer, View> views;
        /**
         * Seq ids of checked, unfinished items in the order they were ticked; the fragment's tap
         * handler and its broadcast check both use this list.
         */
        public List<String> mItineraryIDs = new ArrayList<String>();

        public List<String> getItineraryIDs() {
            return mItineraryIDs;
        }

        /**
         * Resource id 0 is passed on, but getView is overridden, so the ArrayAdapter's default row
         * inflation is not used.
         */
        public ItineraryAttachOfflineAdapter(Context ctx, int textViewResourceId,
                List<ItineraryModel> attachModels) {
            super(ctx, textViewResourceId, attachModels);
            this.views = new HashMap<Integer, View>();
            context = ctx;
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            final ItineraryModel attachModel = this.getItem(position);
            ViewHolder mHolder;
            // One row view is built per position and kept in the views map for later calls; the
            // delete listener captures the model at that position when the row is first built.
            if (views.get(position) == null) {
                mHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.itinerary_offline_list_item, null);
                mHolder.imageView = (ImageView) view.findViewById(R.id.cover_img);
                mHolder.creater = (TextView) view.findViewById(R.id.creater);
                mHolder.title = (TextView) view.findViewById(R.id.title_text_view);
                mHolder.fountTime = (TextView) view.findViewById(R.id.found_time);
                mHolder.finishedIcon = (ImageView) view.findViewById(R.id.talvator_itinerary_finished_icon);
                mHolder.downloadingIcon = (ProgressBar) view.findViewById(R.id.talvator_itinerary_dowloading_icon);
                mHolder.checkBox = (CheckBox) view.findViewById(R.id.talvator_itinerary_cb);
                mHolder.deleteIcon = (ImageView) view.findViewById(R.id.talvator_itinerary_delete);
                mHolder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TalvatorDialogModel dialogModel = new TalvatorDialogModel(
                                context.getString(R.string.prompt),
                                context.getString(R.string.talvator_delete_message_road_book));
                        final TalvatorDialog dialog = new TalvatorDialog(context, dialogModel);
                        dialog.setSubmitButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AsyncTask<Void, Void, Boolean> asyncTask = new AsyncTask<Void, Void, Boolean>() {
                                    @Override
                                    protected Boolean doInBackground(Void... voids) {
                                        // The delete counts as successful only if querying the
                                        // same seq id afterwards returns null.
                                        offLineItineraryLab.deleteOffItinerary(attachModel.getSeqId());
                                        ItineraryViewModel model = offLineItineraryLab.queryOffItinerary(attachModel
                                                .getSeqId());
                                        return model == null;
                                    }

                                    @Override
                                    protected void onPostExecute(Boolean flag) {
                                        if (flag) {
                                            // Clearing finished returns the row to the checkbox
                                            // state, so the itinerary can be selected for download
                                            // again.
                                            attachModel.setFinished(false);
                                            notifyDataSetChanged();
                                            TalvatorToast.makeTalvatorToastBottom(context,
                                                    context.getResources().getString(R.string.talvator_delete_success),
                                                    Toast.LENGTH_SHORT);
                                        } else {
                                            TalvatorToast.makeTalvatorToastBottom(context,
                                                    context.getResources().getString(R.string.talvator_delete_failure),
                                                    Toast.LENGTH_SHORT);
                                        }
                                        super.onPostExecute(flag);
                                    }
                                };
                                asyncTask.execute();
                                // The dialog closes at once; the task keeps running and reports
                                // its outcome by toast.
                                dialog.cancel();
                            }
                        });
                        dialog.setCancelButton(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    }
                });
                views.put(position, view);
                view.setTag(mHolder);
            } else {
                view = views.get(position);
                mHolder = (ViewHolder) view.getTag();
            }
            // Text and state are rebound on every call because a cached row may still show values
            // from an earlier state.
            mHolder.fountTime.setText(attachModel.getCreateDateString() + "创建");
            mHolder.title.setText(attachModel.getScheduleName());
            mHolder.creater.setText("创建者：" + attachModel.getAuthor());
            mHolder.creater.setVisibility(View.VISIBLE);
            mHolder.checkBox.setChecked(attachModel.isChecked());
            // Finished rows show only the finished icon, or only the delete icon in delete mode;
            // unfinished rows show the progress bar while downloading, otherwise the checkbox, and
            // never the delete icon.
            if (attachModel.isFinished()) {
                mHolder.finishedIcon.setVisibility(View.VISIBLE);
                mHolder.downloadingIcon.setVisibility(View.GONE);
                mHolder.checkBox.setVisibility(View.GONE);
                mHolder.deleteIcon.setVisibility(View.GONE);
                if (isDelete) {
                    mHolder.finishedIcon.setVisibility(View.GONE);
                    mHolder.downloadingIcon.setVisibility(View.GONE);
                    mHolder.checkBox.setVisibility(View.GONE);
                    mHolder.deleteIcon.setVisibility(View.VISIBLE);
                }
            } else {
                mHolder.finishedIcon.setVisibility(View.GONE);
                if (attachModel.isDownloading()) {
                    mHolder.downloadingIcon.setVisibility(View.VISIBLE);
                    mHolder.checkBox.setVisibility(View.GONE);
                } else {
                    mHolder.downloadingIcon.setVisibility(View.GONE);
                    mHolder.checkBox.setVisibility(View.VISIBLE);
                }
                mHolder.deleteIcon.setVisibility(View.GONE);
            }
            // The cover is looked up by seq id, and the modify time is passed along with it.
            ImageLoaderUtil.displayImageSmall(context, attachModel.getSeqId(),
                    mHolder.imageView, options, false, attachModel.getModifyTime());
            return view;
        }

        /**
         * Child view references are stored as the row's tag so cached rows can be rebound without
         * repeated findViewById calls.
         */
        private class ViewHolder {
            ImageView imageView, finishedIcon, deleteIcon;
            ProgressBar downloadingIcon;
            TextView title;
            TextView creater;
            TextView fountTime;
            CheckBox checkBox;
        }
    }
}
