/*
 * Shows a paged, scroll-loaded list of comments for one attraction (type 0) or one hotel (type 1),
 * picked by the id and type extras of the starting intent. onCreate reads the extras, sets up the
 * list and its adapter, then asks for the first page, and reaching the list end asks for each
 * later page. gainCommentData fetches a page on a pooled background thread and posts the result to
 * handler. handler runs on the main thread, appends the items to the list the adapter wraps and
 * advances pageIndex. The adapter draws rows of either kind by checking mType.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.AttractionLab;
import com.talvator.elephant.itinerary.business.HotelDetailLab;
import com.talvator.elephant.itinerary.business.impl.AttractionLabimpl;
import com.talvator.elephant.itinerary.business.impl.HotelDetailLabImpl;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.PagedList;
import com.talvator.elephant.itinerary.model.attraction.AttractionCommentViewModel;
import com.talvator.elephant.itinerary.model.enummodel.AttractionCommentSource;
import com.talvator.elephant.itinerary.model.enummodel.HotelVendor;
import com.talvator.elephant.itinerary.model.hotel.HotelCommentViewModel;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * TypeName: TalvatorCommonCommentActivity
 */
public class TalvatorCommonCommentActivity extends Activity {

    /**
     * Intent extra keys: ID carries the attraction or hotel id as a string, and TYPE carries an
     * int where 0 means attraction and 1 means hotel.
     */
    public static final String ID = "id";

    public static final String TYPE = "type";

    private Context context;


    private int pageSize = 8;

    /**
     * Page to request next, starting at 1; it rises by one after each successful load, so the
     * first call asks for page 1 of 8 comments and the next call asks for page 2.
     */
    private int pageIndex = 1;

    /**
     * 0 selects attraction comments and 1 selects hotel comments; the branches in the fetch, the
     * handler and the adapter all key on these two values.
     */
    private int mType;

    private String mId;

    //
    // view 相关
    //

    private TextView mTitleView;

    private PullToRefreshListView mPullToRefreshListView;

    private ListView mListView;

    private CommonCommentAdapter mCommonCommentAdapter;

    private CustomProgressDialog mCustomProgressDialog;


    /**
     * Message codes: SUCCESS carries a fetched page in obj, and NODATE reports that no network was
     * available.
     */
    private final int SUCCESS = 0x1;

    private final int NODATE = 0x2;

    /**
     * Only the list matching mType is created, and it is the same list the adapter wraps, so
     * appending to it and calling notifyDataSetChanged shows the new rows.
     */
    private List<AttractionCommentViewModel> mAttractionCommentViewModels;

    private List<HotelCommentViewModel> mHotelCommentViewModels;

    /**
     * Both labs are created lazily on the worker thread the first time a page of their kind is
     * fetched.
     */
    private AttractionLab attractionLab;

    private HotelDetailLab hotelDetailLab;

    /**
     * True until the first page arrives; the progress dialog is shown only while it holds, so
     * later page loads run without it.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.talvator_common_comment_list);
        context = this;
        mCustomProgressDialog = CustomProgressDialog.createDialog(this);

        //
        // 获取参数
        //

        Intent intent = getIntent();
        mId = intent.getStringExtra(ID);
        // A missing type extra defaults to 0, which means attraction.
        mType = intent.getIntExtra(TYPE, 0);

        //----------------------------------------------------------------------------------------
        findView();
        // findView has already run, after the extras were read, because the title it sets depends
        // on mType; the inner ListView can only be reached once mPullToRefreshListView has been
        // found.
        mListView = mPullToRefreshListView.getRefreshableView();
        // Pull-down refresh and pull-up dragging are switched off and only scroll loading stays
        // on, so the next page is requested from the end of the list rather than by a drag.
        mPullToRefreshListView.setScrollLoadEnabled(true);
        mPullToRefreshListView.setPullLoadEnabled(false);
        mPullToRefreshListView.setPullRefreshEnabled(false);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // Left empty because pull refresh is disabled.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            // Loads the next page, using pageIndex as advanced by the previous success.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                gainCommentData();
            }
        });

        //----------------------------------------------------------------------------------------

        //
        // 设置adapter
        //
        if (mType == 0) {
            mAttractionCommentViewModels = new ArrayList<>();
            mCommonCommentAdapter = new CommonCommentAdapter(this, 0, mAttractionCommentViewModels);

        } else if (mType == 1) {
            mHotelCommentViewModels = new ArrayList<>();
            mCommonCommentAdapter = new CommonCommentAdapter(this, 0, mHotelCommentViewModels);
        }
        mListView.setAdapter(mCommonCommentAdapter);

        //----------------------------------------------------------------------------------------

        gainCommentData();

    }


    /**
     * 设置view
     */
    private void findView() {
        mTitleView = (TextView) findViewById(R.id.title);
        // Any type other than 0 gets the hotel title.
        String title = mType == 0 ? getString(R.string.attraction_comment_label_string)
                : getString(R.string.hotel_comment_label_string);
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list_view);
    }

    /**
     * 获取点评数据
     */
    private void gainCommentData() {
        // Without a network, NODATE dismisses the dialog and ends the list-end load, so pageIndex
        // is not advanced and the same page is asked for next time.
        if (!NetworkHelper.isNetworkConnected(this)) {
            //没有网络
            NetworkHelper.notNetWorkToast(this);
            handler.sendEmptyMessage(NODATE);
            return;
        }
        // The dialog is shown only for the first load with a non-empty id; with an empty id the
        // worker posts no message, so nothing would dismiss it.
        if (isFirst && !TextUtils.isEmpty(mId)) {
            mCustomProgressDialog.show();
        }
        // The lab call runs off the main thread, and its result reaches the views only through
        // handler.
        ExecutorServiceFactory.getCachedPool().submit(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mId)) {
                    Message message = Message.obtain();
                    if (mType == 0) {
                        if (attractionLab == null) {
                            attractionLab = new AttractionLabimpl(context);
                        }
                        PagedList<AttractionCommentViewModel> attractionCommentViewModelPagedList =
                                attractionLab.getAttractionComments(mId, pageIndex, pageSize);
                        // A null paged list leaves obj null, which handler treats as an empty
                        // page, so no more data is reported.
                        if (attractionCommentViewModelPagedList != null) {
                            message.obj = attractionCommentViewModelPagedList.getItems();
                        }
                    } else if (mType == 1) {
                        if (hotelDetailLab == null) {
                            hotelDetailLab = new HotelDetailLabImpl(context);
                        }
                        // The hotel result is passed straight through; handler casts it to
                        // List<HotelCommentViewModel>.
                        message.obj = hotelDetailLab.getHotelComments(mId, pageIndex, pageSize);
                    }
                    // SUCCESS is sent even when the fetch returned nothing, so the end-of-list
                    // load is always completed.
                    message.what = SUCCESS;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 处理数据
     */
    private Handler handler = new Handler() {
        // The Handler comes from the no-argument constructor while the activity is being
        // constructed, so it is bound to the main thread's looper, and these updates to the lists,
        // adapter and dialog run there.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    mCustomProgressDialog.dismiss();
                    boolean hasMore = false;
                    if (mType == 0) {
                        List<AttractionCommentViewModel> temps
                                = (List<AttractionCommentViewModel>) msg.obj;
                        // A page counts as more data whenever it holds at least one item: a short
                        // page of 3 with pageSize 8 still reports more, and only a null or empty
                        // page stops further scroll loads.
                        hasMore = (temps != null && temps.size() > 0);
                        if (temps != null) {
                            mAttractionCommentViewModels.addAll(temps);
                        }
                        mCommonCommentAdapter.notifyDataSetChanged();
                    } else if (mType == 1) {
                        List<HotelCommentViewModel> temps
                                = (List<HotelCommentViewModel>) msg.obj;
                        hasMore = (temps != null && temps.size() > 0);
                        if (temps != null) {
                            mHotelCommentViewModels.addAll(temps);
                        }
                        mCommonCommentAdapter.notifyDataSetChanged();
                    }
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    mPullToRefreshListView.setHasMoreData(hasMore);
                    // Only this branch clears isFirst, so a first load that failed for lack of
                    // network shows the dialog again on the next try.
                    isFirst = false;
                    pageIndex++;
                    break;
                case NODATE:
                    //没有网络
                    mCustomProgressDialog.dismiss();
                    mPullToRefreshListView.onPullUpRefreshComplete();
                    break;
            }
        }
    };

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops messages already queued for handler so that a late page does not touch this
        // activity's views after destroy; the dialog is dismissed so it is not left attached to a
        // destroyed window.
        handler.removeCallbacksAndMessages(null);
        if (mCustomProgressDialog != null && mCustomProgressDialog.isShowing()) {
            mCustomProgressDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Resource 0 is never used, because getView inflates talvator_comment_item itself.
     */
    private class CommonCommentAdapter<T> extends ArrayAdapter<T> {

        private Context mContext;

        public CommonCommentAdapter(Context context, int resource, List<T> objects) {
            super(context, resource, objects);
            mContext = context;
        }

        /**
         * Reuses convertView: a new row is inflated and its child views are cached in a Holder set
         * as the row's tag, and a reused row gets its Holder back from that tag before bindData
         * fills it.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.talvator_comment_item, null);
                holder = new Holder();
                holder.dateView = (TextView) convertView.findViewById(R.id.date);
                holder.commentView = (TextView) convertView.findViewById(R.id.comment_content);
                holder.ratingBarView = (RatingBar) convertView.findViewById(R.id.comment_star);
                holder.fromView = (TextView) convertView.findViewById(R.id.from);
                holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            bindData(holder, position);
            return convertView;
        }

        /**
         * The row kind follows mType, not the item, so the list must hold only models of that kind
         * or the cast fails.
         */
        private void bindData(Holder holder, int position) {
            if (mType == 0) {
                AttractionCommentViewModel commentViewModel = (AttractionCommentViewModel) getItem(position);

                AttractionCommentSource temp = AttractionCommentSource.convertEnum(commentViewModel.getSourceType());

                // The logo's tag remembers the source last drawn on this reused row, and the text
                // and logo are redrawn only when the new item's source value differs; for example,
                // a row reused from one source for a comment from another source gets both
                // replaced.
                AttractionCommentSource lastvendorCode = (AttractionCommentSource) holder.logoView.getTag();

                if (lastvendorCode == null || temp.getValue() != lastvendorCode.getValue()) {
                    holder.fromView.setText(temp.getFromString());
                    //画来源
                    holder.logoView.setImageDrawable(temp.getFromImageDrawable(context));
                    holder.logoView.setTag(temp);
                }

                // Attraction rows have no rating, so the bar is made INVISIBLE, which keeps its
                // space in the layout.
                if (holder.ratingBarView.getVisibility() == View.VISIBLE) {
                    holder.ratingBarView.setVisibility(View.INVISIBLE);
                }
                holder.dateView.setText(commentViewModel.getCreateTime());
                // The comment text is parsed as HTML so its markup is rendered rather than shown
                // raw.
                holder.commentView.setText(Html.fromHtml(commentViewModel.getComments()));

            } else if (mType == 1) {
                HotelCommentViewModel commentViewModel =
                        (HotelCommentViewModel) getItem(position);

                HotelVendor temp = HotelVendor.convertEnum(commentViewModel.getVendorCode());
                HotelVendor lastvendorCode = (HotelVendor) holder.logoView.getTag();
                if (lastvendorCode == null || temp.getValue() != lastvendorCode.getValue()) {
                    holder.fromView.setText(temp.getFromString());
                    //画来源
                    holder.logoView.setImageDrawable(temp.getFromImageDrawable(context));
                    holder.logoView.setTag(temp);
                }

                // Hotel rows show the bar again and set it from the hotel rating.
                if (holder.ratingBarView.getVisibility() == View.INVISIBLE) {
                    holder.ratingBarView.setVisibility(View.VISIBLE);
                }
                holder.dateView.setText(commentViewModel.getCommentDate());
                holder.ratingBarView.setRating(commentViewModel.getHotelRating());
                holder.commentView.setText(Html.fromHtml(commentViewModel.getCommentDetails()));
            }
        }


        /**
         * Child views of one row, looked up once when the row is inflated.
         */
        class Holder {
            TextView dateView;
            TextView commentView;
            TextView fromView;
            ImageView logoView;
            RatingBar ratingBarView;
        }

    }

}
