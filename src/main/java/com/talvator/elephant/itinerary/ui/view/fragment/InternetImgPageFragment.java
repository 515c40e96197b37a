/*
 * Pages through a list of image URIs in a ViewPager and shows a "current/total" counter with it.
 * The list arrives only through the one-argument constructor. onCreateView builds the pager once,
 * caches the view and registers the fragment as the page listener, so onPageSelected can update
 * the counter.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.adapter.ImageViewPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class InternetImgPageFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView textView;
    private Context context;
    private ImageViewPageAdapter adapter = null;
    private List<View> viewLis = null;
    private List<String> uriList;
    private View v;


    public InternetImgPageFragment() {
    }

    /**
     * The no-argument constructor leaves uriList null, and in that case onCreateView returns no
     * view.
     */
    public InternetImgPageFragment(List<String> uris) {
        uriList = uris;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.context = this.getActivity();
        super.onCreate(savedInstanceState);
        viewLis = new ArrayList<View>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The cached view is detached from its previous parent before it is returned, because
        // Android refuses to add a view that still has a parent.
        if (v != null) {
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            return v;
        } else {
            if (uriList != null) {
                v = inflater.inflate(R.layout.talvator_fragment_img_brower, container, false);
                textView = (TextView) v.findViewById(R.id.talvator_img_view_page_text);
                viewPager = (ViewPager) v.findViewById(R.id.talvator_single_condition_page);
                adapter = new ImageViewPageAdapter(context, uriList);
                viewPager.setAdapter(adapter);
                viewPager.setOnPageChangeListener(this);
                // The counter starts on the first page, for example "1/5" for five URIs.
                textView.setText("1/" + uriList.size());
                return v;
            } else {
                return null;
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Positions are zero-based, so selecting index 2 of five pages shows "3/5".
        textView.setText((arg0 + 1) + "/" + uriList.size());
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
