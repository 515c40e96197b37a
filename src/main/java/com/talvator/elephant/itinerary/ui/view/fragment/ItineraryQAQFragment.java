/*
 * Shows a pull-to-refresh list of twenty placeholder question-and-answer rows, with only pull-up
 * loading enabled. The root view is built once on the first onCreateView, and later calls reuse
 * that same instance after detaching it from its old parent. The inner adapter recycles row views,
 * caching each row's three TextViews in a holder stored as the view's tag.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;

public class ItineraryQAQFragment extends Fragment {
    private ListView listView;
    private Context context;
    private View view;
    private PullToRefreshListView refreshListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A view can have only one parent, so the saved view is removed from its previous
        // container before being returned again. Adding it to a new container while it still has a
        // parent would throw IllegalStateException.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            refreshListView = new PullToRefreshListView(context);
            refreshListView.setPullLoadEnabled(true);
            refreshListView.setPullRefreshEnabled(false);
            refreshListView.setScrollLoadEnabled(false);
            listView = refreshListView.getRefreshableView();
            // The scroll listener's callbacks are empty, so scrolling triggers nothing here.
            refreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
            listView.setAdapter(new ListAdapter());
            // The pull-to-refresh wrapper itself is the fragment's root, and the inner ListView
            // carries the adapter.
            view = refreshListView;
        }
        return view;
    }


    private void loadData() {

    }

    /**
     * Reports a fixed count of 20 rows with no backing data. getItem returns null and the item id
     * is the position.
     */
    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 20;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A row is inflated only when no recycled view is passed in. Its TextViews are then
            // cached in the tag, so reused rows skip findViewById.
            Hodler hodler ;
            if (view == null) {
                view = View.inflate(context, R.layout.itinerary_answers_item, null);
                hodler = new Hodler();
                hodler.question = (TextView) view.findViewById(R.id.question);
                hodler.answer = (TextView) view.findViewById(R.id.answer);
                hodler.userInfo = (TextView) view.findViewById(R.id.time_and_author);
                view.setTag(hodler);
            }else {
                hodler = (Hodler) view.getTag();
            }
            // Row text is built from the position, e.g. row 3 shows "3回答" and "3问题".
            hodler.answer.setText(i+"回答");
            hodler.question.setText(i+"问题");
            hodler.userInfo.setText("fdf");
            return view;
        }
        private class Hodler{
            TextView question ;
            TextView answer ;
            TextView userInfo ;
        }
    }
}
