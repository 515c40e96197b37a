/*
 * Shows a paged list of itinerary search results for the SearchParamsModel the host activity put
 * in its intent under "search_condition". onCreate reads that condition and builds the progress
 * dialog and search backend. onCreateView builds the pull-to-refresh list once, sizes a page from
 * the screen height and starts the first AsnLoadData. Each AsnLoadData fetches page `page` off the
 * main thread, appends the results to the shared models list that ListAdapter draws, advances
 * `page` and tells the list whether more may follow. Its pull-up callback requests later pages.
 * For keyword searches the adapter colours the keyword inside each row's texts.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.ItineraryRoadBookLab;
import com.talvator.elephant.itinerary.business.impl.ItineraryRoadBookImpl;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModel;
import com.talvator.elephant.itinerary.model.ItinerarySearchResultViewModels;
import com.talvator.elephant.itinerary.model.params.SearchParamsModel;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItinerarySearchResultActivity;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshBase;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.share.button.CustomProgressDialog;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索行程结果页面
 */
public class ItinerarySearchResultFragment extends Fragment {

    private Context context;
    private ListView listView;
    private ListAdapter adapter;
    private List<ItinerarySearchResultViewModel> models;
    private int pageSize;
    /**
     * True only when the search category is 0; only then is key set, and the adapter highlights
     * key only in that case.
     */
    private boolean isKeySearch = false;
    private String key;
    private String current_city = null;
    private PullToRefreshListView refreshListView;
    private CustomProgressDialog customProgressDialog;
    private ItineraryRoadBookLab itineraryRoadBookLab;
    /**
     * One-based index of the next page to request; AsnLoadData writes it into the search params
     * and increments it after every completed task.
     */
    private int page = 1;
    private SearchParamsModel searchParamsModel;
    private View defaultView;
    /**
     * Ensures that closing the dialog, reporting the total and adding the empty-state header each
     * happen once, on the first completed load.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The host activity must pass a SearchParamsModel under "search_condition"; the next line
        // dereferences it.
        searchParamsModel = (SearchParamsModel) getActivity().getIntent().getSerializableExtra("search_condition");
        // 类别 0 为关键字搜索
        if (searchParamsModel.getCategroy() == 0) {
            isKeySearch = true;
            key = searchParamsModel.getKey();
        }
        customProgressDialog=CustomProgressDialog.createDialog(context);
        customProgressDialog.setMessage("正在搜索");
        itineraryRoadBookLab=new ItineraryRoadBookImpl(context);
        // Inflated without a parent so it can later be added as a list header, which happens only
        // when the first search finds nothing.
        defaultView=LayoutInflater.from(context).inflate(R.layout.default_no_data_list, null);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is created again, the same list and its loaded rows are reused instead of
        // searching anew; it is first detached from its old parent, since a view with a parent
        // cannot be added to a new container.
        if (refreshListView != null) {
            ViewGroup oldParent = (ViewGroup) refreshListView.getParent();
            if (oldParent != null) {
                oldParent.removeView(refreshListView);
            }
            return refreshListView;
        }
        refreshListView=new PullToRefreshListView(context);
        // Both pull gestures are off and scroll loading is on; the pull-up callback below is where
        // later pages are requested.
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setPullRefreshEnabled(false);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new AsnLoadData().execute();
            }
        });
        listView=refreshListView.getRefreshableView();
        models =new ArrayList<>();
        adapter=new ListAdapter();
        listView.setAdapter(adapter);
        //计算首页查询条数
        pageSize = (int)(AppConstant.getHeight_px(context)/80/ AppConstant.getDensity(context));
        // The task's onPostExecute runs on the main thread after this method returns, so the
        // dialog is always shown before the first load dismisses it.
        new AsnLoadData().execute();
        customProgressDialog.show();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 跳过头部/尾部视图
                int index = position - listView.getHeaderViewsCount();
                if (index < 0 || index >= models.size()) {
                    return;
                }
                Intent intent = new Intent(context, ItineraryDetailActivity.class);
                intent.putExtra("itinerary_id", models.get(index).getItineraryId());
                intent.putExtra("itinerary_NAME",models.get(index).getTitle());
                // The detail screen gets the cover URL with every "small" replaced by "mobile";
                // getCoverMobile must not be null here.
                intent.putExtra("icon", models.get(index).getCoverMobile().replace("small","mobile"));
                startActivity(intent);
            }
        });
        return refreshListView;
    }

    /**
     * Reads models directly, so rows appended by AsnLoadData appear after notifyDataSetChanged.
     * The layout params, image options and highlight span are built once and shared by all rows.
     */
    private class ListAdapter extends BaseAdapter {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int)(AppConstant.getDensity(context)*60), (int)(AppConstant.getDensity(context)*60));
        DisplayImageOptions options = DisplayOptionFatory.creatOptions();
        ForegroundColorSpan span = new ForegroundColorSpan(
                context.getResources().getColor(R.color.orange));

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click handler reads models by index instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Views are inflated and looked up only for new rows; recycled rows reuse the Holder
            // stored in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_itinerary_search_result_item, null);
                holder = new Holder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.cover_img);
                // Forces every cover to 60 by 60 dp, converted to pixels with the screen density.
                holder.imageView.setLayoutParams(params);
                holder.starting = (TextView) convertView.findViewById(R.id.starting_text_view);
                holder.destination = (TextView) convertView.findViewById(R.id.destination_text_view);
                holder.itineraryName = (TextView) convertView.findViewById(R.id.title_text_view);
                convertView.setTag(holder);
                Log.d("aaaa","gfgfgdf");
            } else {
                holder = (Holder) convertView.getTag();
            }
            setData(holder, models.get(position));
            return convertView;
        }

        class Holder {
            ImageView imageView;
            TextView starting;
            TextView destination;
            TextView itineraryName;

        }

        private void setData(Holder holder, ItinerarySearchResultViewModel model) {
            // Keyword searches pass each text through getSpannable to colour the keyword; other
            // searches set the plain strings.
            if (isKeySearch) {
                holder.starting.setText(getSpannable("出发地:"
                        + model.getOrginPlace()));
                holder.destination.setText(getSpannable("目的地:"
                        + model.getDestPlace()));
                holder.itineraryName.setText(getSpannable(model.getTitle()));
            } else {
                holder.starting.setText("出发地:" + model.getOrginPlace());
                holder.destination.setText("目的地:" + model.getDestPlace());
                holder.itineraryName.setText(model.getTitle());
            }
            ImageLoader.getInstance().displayImage(model.getCoverMobile(),
                    new ImageViewAware(holder.imageView, true), options
            );
        }

        /**
         * Colours only the first, case-sensitive match of key. For example, with key "西藏" the text
         * "出发地:西藏拉萨" gets the orange span over characters 4 to 6, because "出发地:" is 4 characters
         * long. A null text becomes empty and gets no span.
         */
        private SpannableString getSpannable(String text) {
            if (text == null) {
                text = "";
            }
            SpannableString spannable = new SpannableString(text);
            int index = text.indexOf(key);
            if (index != -1) {
                spannable.setSpan(span, index, index + key.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannable;
        }
    }

    /**
     * Loads one page: the request runs in doInBackground and all list and dialog updates run in
     * onPostExecute on the main thread.
     */
    private class AsnLoadData extends AsyncTask<Void, Void, ItinerarySearchResultViewModels> {

        @Override
        protected ItinerarySearchResultViewModels doInBackground(Void... params) {
            // Page number and size are written into the shared search params before each request,
            // so each call asks for the current page.
            searchParamsModel.setPageIndex(page);
            searchParamsModel.setPageSize(pageSize);
            return itineraryRoadBookLab.searchItinerary(searchParamsModel);
        }

        @Override
        protected void onPostExecute(ItinerarySearchResultViewModels viewModel) {
            // The page advances even when the response is null, so the next request asks for the
            // following page.
            page++;
            if (isFirstLoad) {
                customProgressDialog.dismiss();
                isFirstLoad = false;
                // The reported total stays 0 when there was no response.
                int nub = 0;
                if(viewModel != null ){
                    nub = viewModel.getTotal();
                }
                if(viewModel == null || viewModel.getTotal() == 0){
                    // Adding this header shifts list positions by one, which the click handler's
                    // header offset accounts for.
                    refreshListView.getRefreshableView().addHeaderView(defaultView);
                }
                ((ItinerarySearchResultActivity)context).setResultNub(nub);
            }
            refreshListView.onPullUpRefreshComplete();
            if (viewModel != null && viewModel.getResults() != null) {
                models.addAll(viewModel.getResults());
                adapter.notifyDataSetChanged();
            }
            // A full page may have more results after it; a shorter page or no response stops
            // further loading. With pageSize 8, 8 results keep loading on, while 5 stop it.
            if (viewModel != null && viewModel.getResults() != null && viewModel.getResults().size() >= pageSize) {
                refreshListView.setHasMoreData(true);
            } else {
                refreshListView.setHasMoreData(false);
            }
        }
    }

}
