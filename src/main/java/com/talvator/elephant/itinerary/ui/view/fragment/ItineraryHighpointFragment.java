/*
 * Shows a trip's highlights as a scrolling list of cards, each with a place name, optional HTML
 * detail text and an optional image. onCreate takes the highlight list from the hosting activity's
 * intent and wraps it in the inner adapter. onCreateView builds the list view once, through
 * initView, and hands back the same view on later calls. All pull-to-refresh and load-more
 * gestures are turned off, so the list shows only what the intent carried. When that list is
 * empty, checkHasData adds a "no highlights" header view instead.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryLabImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingListener;
import com.talvator.elephant.itinerary.events.TalvatorImageLoadingProgressListener;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryHighpointModel;
import com.talvator.elephant.itinerary.model.itinerary.ItineraryViewModel;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.ArrayList;
import java.util.List;

/**
 * Descrip: 行程亮点fragment
 */
public class ItineraryHighpointFragment extends Fragment {
    private ItineraryViewModel itineraryViewModel;
    private List<ItineraryHighpointModel> highpointModelList = new ArrayList<>();
    private boolean isFirstLoad = true;
    /**
     * Set to false by checkHasData when fewer than pageSize items arrived.
     */
    private boolean isHasMore = true;
    private int pageIndex = 1;
    /**
     * Threshold for checkHasData: with 5, a list of 3 items clears isHasMore, and a list of 5
     * leaves it true.
     */
    private int pageSize = 5;

    private static final int LOAD_DATA = 0;

    private ItineraryHignpointAdapter mAdapter = null;
    private ItineraryLab itineraryLab = null;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private View nodataView;
    private Context context;
    private View view;


    /**
     * 创建一个示例
     *
     * @return
     */
    public static final ItineraryHighpointFragment newInstance(){
        return new ItineraryHighpointFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list comes from the activity's intent extra "highpoint", not from fragment
        // arguments, so every instance of this fragment in that activity shows the same data.
        highpointModelList = getActivity().getIntent().getParcelableArrayListExtra("highpoint");
        context = getActivity();

        // The adapter is built on this same list object, so the rows are exactly the intent's
        // items.
        mAdapter = new ItineraryHignpointAdapter(context, 0, highpointModelList);
        itineraryLab = ItineraryLabImpl.get(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view is kept across view recreation. Before it is returned again it is detached
        // from its old parent, because a View can have only one parent.
        if(pullToRefreshListView != null){
            ViewGroup parent = (ViewGroup)pullToRefreshListView.getParent();
            if(parent != null){
                parent.removeView(pullToRefreshListView);
            }
        }else {
            initView();
        }

        return pullToRefreshListView;
    }

    /***
     * 初始化view
     */
    private void initView() {

        //无数据时候
        nodataView = View.inflate(context, R.layout.default_no_data_list, null);
        TextView textNum = (TextView)nodataView.findViewById(R.id.no_data);
        textNum.setText(context.getString(R.string.talvator_itinerary_no_highpoint));

        pullToRefreshListView = new PullToRefreshListView(context);
        // Refresh, load-more and scroll-to-load are all disabled, so the empty listener callbacks
        // below are never driven by a gesture.
        pullToRefreshListView.setPullRefreshEnabled(Boolean.FALSE);
        pullToRefreshListView.setPullLoadEnabled(Boolean.FALSE);
        pullToRefreshListView.setScrollLoadEnabled(Boolean.FALSE);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        listView = pullToRefreshListView.getRefreshableView();
        listView.setDividerHeight(0);
        // Runs after listView is assigned and before setAdapter, so the no-data header is added
        // before the adapter is attached.
        checkHasData(highpointModelList);
        listView.setAdapter(mAdapter);
    }

    /**
     * 根据回去的数据是否足够，改变是否具有更多Flag
     *
     * @param highpointModelList
     */
    private void checkHasData(List<ItineraryHighpointModel> highpointModelList) {
        // A null list counts the same as an empty one for both checks.
        if (highpointModelList == null || highpointModelList.size() < pageSize) {
            this.isHasMore = false;
        }
        if (highpointModelList == null || highpointModelList.size() == 0) {
            //添加无数据页面
            nodataView.setVisibility(View.VISIBLE);
            // Any existing header is removed first, so the no-data view is never added twice.
            if (listView != null && listView.getHeaderViewsCount() > 0) {
                listView.removeHeaderView(nodataView);
            }
            listView.addHeaderView(nodataView);
        }
    }


    /**
     * 行程亮点适配器
     */

    private class ItineraryHignpointAdapter extends ArrayAdapter<ItineraryHighpointModel>{

        private LayoutInflater mInflater = null ;
        private RelativeLayout.LayoutParams params = null;

        public ItineraryHignpointAdapter(Context context, int resource, List<ItineraryHighpointModel> highpointModels) {
            super(context, 0, highpointModels);
            mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The image area is 60% of the width that AppConstant.getWidth_px returns; for
            // example, 1080 px wide gives (int)(648.0) = 648 px tall.
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)(AppConstant.getWidth_px(context) * 0.6));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItineraryHighpointModel highpointModel = getItem(position);
            ViewHolder mHolder;

            // Standard view recycling: a new row is inflated only when no recycled view is
            // supplied, and its child views are cached in a ViewHolder kept as the row's tag.
            if(convertView == null){
                mHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.itinerary_highpoint_item, null);
                // Each new row gets its own LinearLayout params at the same 60%-of-width height.
                convertView.findViewById(R.id.highpoint_img_layout).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(AppConstant.getWidth_px(context) * 0.6)));
                mHolder.img = (ImageView)convertView.findViewById(R.id.highpoint_img);
                mHolder.where = (TextView)convertView.findViewById(R.id.highpoint_where);
                mHolder.detail = (TextView)convertView.findViewById(R.id.highpoint_detail);
                mHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.highpoint_progress);
                mHolder.imgLayout = (RelativeLayout)convertView.findViewById(R.id.highpoint_img_layout);
                convertView.setTag(mHolder);
            }else{
                mHolder =(ViewHolder)convertView.getTag();
            }

            // A null place name falls back to the "unknown" string resource. An empty name is
            // shown as it is.
            mHolder.where.setText(highpointModel.getHighpointWhere() != null ? highpointModel.getHighpointWhere() : context.getString(R.string.talvator_unknown));

            // Visibility is set in both branches because rows are recycled. Otherwise a row reused
            // for an item with no detail would keep the previous item's text.
            if(!TextUtils.isEmpty(highpointModel.getHighpointDetail())){
                mHolder.detail.setVisibility(View.VISIBLE);
                // The detail string is rendered as HTML markup.
                mHolder.detail.setText(Html.fromHtml(highpointModel.getHighpointDetail()));
            }else{
                mHolder.detail.setVisibility(View.GONE);
            }
            // When an item has no image URL, the whole image block, including its progress bar, is
            // hidden rather than left empty.
            if(!TextUtils.isEmpty(highpointModel.getHighpointImgUrl())){
                mHolder.imgLayout.setVisibility(View.VISIBLE);
                //加载图片
                ImageLoader.getInstance().displayImage(highpointModel.getHighpointImgUrl(), mHolder.img, DisplayOptionFatory.creatOptions(), new TalvatorImageLoadingListener(mHolder.progressBar){
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }, new TalvatorImageLoadingProgressListener(mHolder.progressBar){
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        super.onProgressUpdate(imageUri, view, current, total);
                    }
                });

            }else{
                mHolder.imgLayout.setVisibility(View.GONE);
            }

            return convertView;
        }

        /**
         * 缓存类
         */
        private class ViewHolder{
            ImageView img;
            TextView where;
            TextView detail;
            ProgressBar progressBar;
            RelativeLayout imgLayout;

        }
    }


}
