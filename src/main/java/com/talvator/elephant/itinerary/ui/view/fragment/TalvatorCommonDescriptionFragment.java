/*
 * Reads its two strings once in onCreate, shows them in onCreateView and passes the same fields on
 * in onClick, so the arguments must be set before the fragment is created.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.TalvatorCommonDescriptionActivity;

/**
 * The first lines of a description under its title (arguments "title" and "description"). A tap
 * opens the whole text in TalvatorCommonDescriptionActivity, with the same two values as extras.
 */
public class TalvatorCommonDescriptionFragment extends Fragment implements View.OnClickListener {
    /**
     * Used both as argument keys and as intent extra keys, so the activity reads the values under
     * the same names.
     */
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    /**
     * The summary stops at 4 lines and ends in an ellipsis when the text is longer.
     */
    private static final int SUMMARY_LINES = 4;

    private String mTitle;
    private String mDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment made without setArguments, and creation then fails
        // here.
        mTitle = getArguments().getString(TITLE);
        mDescription = getArguments().getString(DESCRIPTION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvator_common_description, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(mTitle);
        TextView descriptionView = (TextView) view.findViewById(R.id.description);
        descriptionView.setText(mDescription);
        descriptionView.setMaxLines(SUMMARY_LINES);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        // The listener sits on the root view, so a tap on the title or the description also opens
        // the full text.
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), TalvatorCommonDescriptionActivity.class);
        intent.putExtra(TITLE, mTitle);
        intent.putExtra(DESCRIPTION, mDescription);
        startActivity(intent);
    }
}
