/*
 * Inflates a toolbar layout and appends a publish text button to it. Choosing the back radio
 * button finishes the host activity, and tapping publish casts the host activity to
 * OnPublishListener and calls it.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

/**
 * Title bar with a back button and a publish button. The host activity must implement
 * OnPublishListener; publish calls its onPublish().
 */
public class BackNagivationPublilshFragment extends Fragment {

    public interface OnPublishListener {
        void onPublish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cast to ViewGroup because the publish button is appended to this root below.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.talvator_fragment_navigate_info_toolbar, container, false);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.personal_viewgroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.back) {
                    getActivity().finish();
                }
            }
        });

        TextView publishView = new TextView(getActivity());
        publishView.setText(R.string.talvator_publish);
        publishView.setGravity(Gravity.CENTER);
        // 12 dp of horizontal padding converted to pixels, for example 24 pixels on a density-2
        // screen.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        publishView.setPadding(padding, 0, padding, 0);
        // A host that does not implement OnPublishListener fails with a ClassCastException on the
        // first tap, not when the fragment attaches.
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((OnPublishListener) getActivity()).onPublish();
            }
        });
        view.addView(publishView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
