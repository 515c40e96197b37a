/*
 * Shows a list of tour products in a pull-to-refresh list that loads more on scroll. Its settings
 * come from the host activity's intent: a special id, search parameters, and a flag for key
 * search. In key-search mode searchProduct requests pages of six, and each scroll-to-end asks for
 * the next page until a page comes back empty. Otherwise loadProductMore fetches the special's
 * products once and switches off further loading. Both fetches run on a background pool and hand
 * their lists to a Handler, which appends them to the shared models list behind the adapter and
 * dismisses the progress dialog.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.TourProductLab;
import com.talvator.elephant.itinerary.business.impl.TourProductImpl;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ProductViewModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.adapter.ProductListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * to do: display the tourism result
 */
public class TourismResultListFragment extends Fragment {

    /**
     * The two result kinds differ only in how an empty result and the has-more flag are handled.
     */
    private static final int LOAD_DATA_SUCCESS = 1;
    private static final int SEARCH_DATA_SUCCESS = 2;

    private Activity context;

    private PullToRefreshListView refreshListView;//自己的refreshList
    private ListView listView;
    private TourProductLab productLab;//产品

    private List<ProductViewModel> models;//产品
    private ProductListAdapter adapter;//产品列表适配器

    private SearchParamsModel searchParamsModel;

    /**
     * Replaced in onCreate by the intent extra, which may be null if the activity did not set it.
     */
    private String seqId = "";//每个产品按照其序列号 来取得数据
    private View defaultView;
    /**
     * Next page to request in key-search mode; it is advanced by the background task after each
     * request.
     */
    private int indexPage = 1;//默认显示第一页
    private boolean isKeySearch = false;//里面数据控制显示

    private CustomProgressDialog customProgressDialog;

    /**
     * Runs on the thread that created the fragment, so list and adapter changes made here stay off
     * the worker thread.
     */
    private Handler handler = new Handler() {//加载数据handler

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    List<ProductViewModel> productViewModels = (List<ProductViewModel>) msg.obj;
                    // Ends the loading footer state before the list is updated, whatever the
                    // result.
                    refreshListView.onPullUpRefreshComplete();
                    if (productViewModels != null && productViewModels.size() > 0) {
                        models.addAll(productViewModels);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A single load has no later pages, so an empty result shows the no-data
                        // header at once.
                        listView.addHeaderView(defaultView);
                    }
                    customProgressDialog.dismiss();
                    // The special's products come in one call, so scroll-loading is always
                    // switched off afterwards.
                    refreshListView.setHasMoreData(false);
                    break;
                case SEARCH_DATA_SUCCESS:
                    List<ProductViewModel> searchViewModels = (List<ProductViewModel>) msg.obj;
                    refreshListView.onPullUpRefreshComplete();
                    if (searchViewModels != null && searchViewModels.size() > 0) {
                        models.addAll(searchViewModels);
                        adapter.notifyDataSetChanged();
                    } else if (models.isEmpty()) {
                        listView.addHeaderView(defaultView);
                    }
                    customProgressDialog.dismiss();
                    // More data stays on after any non-empty page, even a short one, so the end is
                    // found by one further request that returns nothing.
                    refreshListView.setHasMoreData((searchViewModels != null && searchViewModels.size() > 0) ? true : false);
                    break;
            }
        }
    };

    /**
     * Returns a fragment without arguments; all configuration is read from the host activity's
     * intent in onCreate.
     */
    public static TourismResultListFragment getInstance(String city) {
        return new TourismResultListFragment();
    }

    public TourismResultListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        productLab = new TourProductImpl(context);
        defaultView = LayoutInflater.from(context).inflate(R.layout.default_no_data_list, null);
        // Needs the fragment to be attached to an activity that carries these extras; the key
        // names must match what that activity was started with.
        seqId = context.getIntent().getStringExtra("spacialId");
        searchParamsModel = (SearchParamsModel) context.getIntent().getSerializableExtra("search_condition");
        isKeySearch = context.getIntent().getBooleanExtra("key_search", false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment view can be rebuilt while the fragment survives, for example on the back
        // stack. The existing list is detached from its old parent so it can be returned again,
        // keeping its loaded items.
        if (refreshListView != null) {
            ViewGroup parent = (ViewGroup) refreshListView.getParent();
            if (parent != null) {
                parent.removeView(refreshListView);
            }
            return refreshListView;
        }
        refreshListView = new PullToRefreshListView(context);//自己继承的刷新页面
        // Only scroll-to-end loading is on, so reaching the bottom fires onPullUpToRefresh.
        refreshListView.setPullRefreshEnabled(false);//初始化相关设置
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        models = new ArrayList<ProductViewModel>();//数据空的
        adapter = new ProductListAdapter(context, models);//初始化产品的数据
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        customProgressDialog = CustomProgressDialog.createDialog(context);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only key search pages further; in special mode more data is already switched off
                // after the first load.
                if (isKeySearch) {
                    searchProduct();
                }
            }
        });
        if (isKeySearch){
            searchProduct();
        }else{
            loadProductMore();
        }
        return refreshListView;
    }

    private void searchProduct() {
        if (!NetworkHelper.isNetworkConnected(context)) {
            // Offline only shows a toast; no message is posted, so the dialog is not shown and the
            // footer is not reset.
            NetworkHelper.notNetWorkToast(context);
        } else {
            customProgressDialog.show();
            // Mutates the shared search model before each request: the current page, a fixed page
            // size of 6, and the search endpoint.
            searchParamsModel.setPageIndex(indexPage);
            searchParamsModel.setPageSize(6);
            searchParamsModel.setBaseUrl(TalvatorConfigurationSetting.SearchTourism);
            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
                @Override
                public void run() {
                    List<ProductViewModel> newModels = productLab.searchProduct(searchParamsModel);
                    // Advanced after every request, whether or not it returned items, so the next
                    // scroll asks for the following page.
                    indexPage++;
                    Message message = Message.obtain();
                    message.obj = newModels;
                    message.what = SEARCH_DATA_SUCCESS;
                    handler.sendMessage(message);
                }
            });
        }

    }


    private void loadProductMore() {
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
        } else {
            customProgressDialog.show();
            ExecutorServiceFactory.getSinglePool().submit(new Runnable() {//加载更多的网络连接
                @Override
                public void run() {
                    // Fetches every product for the special id in one call, with no paging.
                    List<ProductViewModel> newModels = productLab.getSpecialDetail(seqId);
                    Message message = Message.obtain();
                    message.obj = newModels;
                    message.what = LOAD_DATA_SUCCESS;
                    handler.sendMessage(message);
                }
            });
        }
    }

}
