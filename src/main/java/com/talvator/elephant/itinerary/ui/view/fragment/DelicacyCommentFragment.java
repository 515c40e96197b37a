/*
 * Shows a list of food comments. At creation it copies whatever list the shared
 * ActivityTransmitData holds under "comments" into its own list, which backs the adapter. A
 * missing entry leaves the list empty.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.DelicacyCommentViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.ActivityTransmitData;
import com.talvator.elephant.itinerary.ui.view.adapter.DelicacyCommentAdpter;

import java.util.ArrayList;
import java.util.List;

public class DelicacyCommentFragment extends Fragment {
    private Context context;
    private View view;
    private ListView mListView;
    private DelicacyCommentAdpter delicacyCommentAdpter;
    private List<DelicacyCommentViewModel> viewModels = new ArrayList<>();

    public static DelicacyCommentFragment newInstance() {
        return new DelicacyCommentFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        List<DelicacyCommentViewModel> commentViewModels = (List<DelicacyCommentViewModel>) ActivityTransmitData.getInstance().getData("comments");
        // A null lookup, when nothing was stored under "comments", leaves viewModels as an empty
        // list instead of failing.
        if (commentViewModels != null)
            viewModels.addAll(commentViewModels);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call without a parent, and the list is then sized to
        // fill its container in both directions.
        view = View.inflate(context, R.layout.talvator_delicacy_comments, null);
        mListView = (ListView) view.findViewById(R.id.delicacyComment);
        mListView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        delicacyCommentAdpter = new DelicacyCommentAdpter(context, 0, viewModels);
        mListView.setAdapter(delicacyCommentAdpter);

        return view;
    }
}
