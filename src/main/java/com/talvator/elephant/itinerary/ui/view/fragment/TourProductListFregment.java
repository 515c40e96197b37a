/*
 * Shows a paged list of tour products that grows as the user scrolls to the bottom. Searches run
 * one page at a time on a shared single-thread pool, and results reach the list through a Handler.
 * searchProduct, loadFirstData and notificationDataChange start a fresh result set. A generation
 * counter makes the worker and the handler drop pages from an older search. The hot-city filter
 * comes from currentCity, but only when that city is in the tourism hot-city list.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.HotCityLab;
import com.talvator.elephant.itinerary.business.TourProductLab;
import com.talvator.elephant.itinerary.business.impl.HotCityImpl;
import com.talvator.elephant.itinerary.business.impl.TourProductImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.config.TalvatorConfigurationSetting;
import com.talvator.elephant.itinerary.core.NetworkHelper;
import com.talvator.elephant.itinerary.model.ProductViewModel;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.ProductListAdapter;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.util.ExecutorServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class TourProductListFregment extends Fragment {

    /**
     * 1-based index of the next page to request; reset to 1 on every new search and advanced only
     * after a page from the current generation arrives.
     */
    private int page = 1;
    /**
     * Rows per page, computed from the screen height in onCreateView.
     */
    private int pageSize;
    /**
     * Raised by every new or refreshed search; a pending load compares its captured value with
     * this to tell whether its results are stale. Volatile because the worker thread reads it.
     */
    private volatile int searchGeneration;

    private TourProductLab productLab;
    private SearchParamsModel paramsModel;
    private List<ProductViewModel> models;
    /**
     * 加载数据成功
     */
    private static final int LOAD_DATA_SUCCESS = 1;
    
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    // Pages tagged with an older generation are ignored, so a slow response cannot
                    // mix into a newer search's list.
                    if (msg.arg1 != searchGeneration) {
                        break;
                    }
                    List<ProductViewModel> productViewModels = (List<ProductViewModel>) msg.obj;
                    // Both refresh indicators are closed, since a load can come from scrolling or
                    // from doPullRefreshing.
                    refreshListView.onPullUpRefreshComplete();
                    refreshListView.onPullDownRefreshComplete();
                    if (productViewModels != null && productViewModels.size() > 0) {
                        models.addAll(productViewModels);
                        adapter.notifyDataSetChanged();
                    }
                    // The empty-state header is added at most once per search, and only if the
                    // list is still empty after a page arrives.
                    if (isCanShowDefaultView) {
                        if (models.size() <= 0) {
                            listView.addHeaderView(defaultView);
                            isCanShowDefaultView = false;
                        }
                    }
                    // More pages are offered only when this page was full, e.g. 6 rows with
                    // pageSize 6 allows another load, while 5 rows ends scrolling.
                    refreshListView.setHasMoreData((productViewModels != null && productViewModels.size() >= pageSize) ? true
                            : false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 当前城市
     */
    private String currentCity = "";
    private MainActivity activity;

    public void setCurrentCity(String city) {
        this.currentCity = city;
    }

    public String getCurrentCity() {
        return this.currentCity;
    }

    /**
     * 是否已经加载
     */
    private boolean isLoaded;
    private HotCityLab hotCityLab;
    /**
     * 是否可以显示默认信息
     */
    private boolean isCanShowDefaultView = true;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ProductListAdapter adapter;
    private Context context;
    /**
     * 提供无数据的视图
     */
    private View defaultView;
    
    private boolean isCanNoteWifi = true;
    public static TourProductListFregment getInstance(String city) {
        return new TourProductListFregment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        activity = (MainActivity) context;
        productLab = new TourProductImpl(context);
        hotCityLab = new HotCityImpl(context);
        defaultView = LayoutInflater.from(context).inflate(R.layout.default_no_data_list, null);
        defaultView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the existing list view after detaching it from its old parent, so the list
        // contents and paging state survive view recreation.
        if (refreshListView != null) {
            if (refreshListView.getParent() != null) {
                ((ViewGroup) refreshListView.getParent()).removeView(refreshListView);
            }
            return refreshListView;
        }
        refreshListView = new PullToRefreshListView(context);
        // Pull gestures are off; new pages come only from the scroll-to-bottom load enabled below.
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setPullLoadEnabled(false);
        // Screen height in dp divided by 100, e.g. 1920 px at density 3 gives 6 rows per page.
        pageSize = (int) (AppConstant.getHeight_px(context) / 100 / AppConstant.getDensity(context));
        refreshListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reaching the bottom requests the next page with the current params.
                loadProductMore();
            }
        });
        models = new ArrayList<ProductViewModel>();
        adapter = new ProductListAdapter(context, models);
        listView = refreshListView.getRefreshableView();
        listView.setBackgroundColor(context.getResources().getColor(R.color.background));
        listView.setAdapter(adapter);
        
        return refreshListView;
    }
    
    /**
     * 告诉数据发生变化了，更新数据
     */
    public void notificationDataChange() {
        //把信息如果需要清除掉，重新加载数据
        if (models != null && models.size() != 0) {
            // Runs only when rows are already showing; clearing them and raising the generation
            // discards any page still in flight.
            models.clear();
            searchGeneration++;
            adapter.notifyDataSetChanged();
            //过滤热门城市，如果是热门城市，把热门城市传入，否则设置为空
            List<String> hotCities = hotCityLab.gainTourismHotCity();
            // Hot-city filter applies only when the current city is in the tourism hot-city list;
            // otherwise it is cleared.
            if (hotCities != null && hotCities.contains(currentCity)) {
                paramsModel.setHotCity(currentCity);
            } else {
                paramsModel.setHotCity("");
            }
            page = 1;
            loadProductMore();
        }
    }
    
    private void loadProductMore() {
        // The generation is captured on the calling thread, so this load is tied to the search
        // that started it.
        final int generation = searchGeneration;
        ExecutorServiceFactory.getSinglePool().submit(new Runnable() {
			
			@Override
			public void run() {
				// Nothing loads before searchProduct or loadFirstData has set paramsModel.
				if (paramsModel != null) {
				    paramsModel.setPageSize(pageSize);
					paramsModel.setPageIndex(page);
					paramsModel.setBaseUrl(TalvatorConfigurationSetting.SearchTourism);
					List<String> hotCities = hotCityLab.gainTourismHotCity();
					// The hot-city filter is re-checked on every page, so a currentCity change
					// applies from the next page on.
					paramsModel.setHotCity(hotCities != null && hotCities.contains(currentCity) ? currentCity : "");
					// Strips every "季" from the season before the request; this rewrites
					// paramsModel, so later pages send the stripped value.
					if (!TextUtils.isEmpty(paramsModel.getSeason())){
						String season = paramsModel.getSeason();
						paramsModel.setSeason(season.replace("季", ""));
					}
					List<ProductViewModel> newModels = productLab.searchProduct(paramsModel);
					// A search started while this request was running makes this page stale: it is
					// dropped and page is not advanced.
					if (generation != searchGeneration) {
						return;
					}
					page++;
					Message message = Message.obtain();
					message.obj = newModels;
					message.what = LOAD_DATA_SUCCESS;
					// The handler reads the generation from arg1 to check freshness a second time.
					message.arg1 = generation;
					handler.sendMessage(message);
				}
			}
		});
        
    }
    
    /**
     * 搜索商品操作
     * @param paramsModel
     */
    public void searchProduct(SearchParamsModel paramsModel) {
        // With no connection only a toast is shown, and the current params and results are left as
        // they are.
        if (!NetworkHelper.isNetworkConnected(context)) {
            NetworkHelper.notNetWorkToast(context);
        } else {
            this.paramsModel = paramsModel;
            // Starting a new generation and clearing rows before loading keeps pending pages of
            // the previous search out of this one.
            searchGeneration++;
            page = 1;
            isCanShowDefaultView = true;
            isLoaded = true;
            models.clear();
            adapter.notifyDataSetChanged();
            // A new search removes any empty-state header left from the previous one.
            refreshListView.getRefreshableView().removeHeaderView(defaultView);
            refreshListView.doPullRefreshing(true, 0);
            loadProductMore();
        }
    }
    
    /**
     * 首次加载数据
     */
    public void loadFirstData() {
        // Runs at most once successfully; isLoaded is also set by searchProduct, after which this
        // does nothing.
        if (!isLoaded) {
            //联网操作
            if (!NetworkHelper.isNetworkConnected(context)) {
                // The offline toast and empty-state header appear only on the first offline
                // attempt.
                if (isCanNoteWifi) {
                    NetworkHelper.notNetWorkToast(context);
                    if (defaultView != null) {
                        refreshListView.getRefreshableView().addHeaderView(defaultView);
                    }
                    isCanNoteWifi = false;
                }
            } else {
                refreshListView.getRefreshableView().removeHeaderView(defaultView);
                paramsModel = new SearchParamsModel();
				paramsModel.setBaseUrl(TalvatorConfigurationSetting.SearchTourism);
                //过滤热门城市，如果是热门城市，把热门城市传入，否则设置为空
                List<String> hotCities = hotCityLab.gainTourismHotCity();
                if (hotCities != null && hotCities.contains(currentCity)) {
                    paramsModel.setHotCity(currentCity);
                } else {
                    paramsModel.setHotCity("");
                }
                isCanShowDefaultView = true;
                // Marked loaded before the request finishes, so repeated calls do not start a
                // second first load.
                isLoaded = true;
                refreshListView.doPullRefreshing(true, 0);
                loadProductMore();
            }
        }
    }
}
