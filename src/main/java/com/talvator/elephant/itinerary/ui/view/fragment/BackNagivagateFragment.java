/*
 * A title-bar fragment that shows a title passed in its arguments, and finishes the host activity
 * when the back option in its radio group is checked.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;

public class BackNagivagateFragment extends Fragment {
    private Activity context;
    private FragmentActivity fragmentActivity;
    private static final String EXTRA_NAVIGATE_TITLE = "extra_navigate_title";
    private String mTitle = "";
    private TextView textView;

    /**
     * Stores the title in the arguments bundle so it is available again when the fragment is
     * recreated; onCreate reads it back through getExtra.
     */
    public static Fragment getInstance(String title) {
        Fragment backTitlebar = new BackNagivagateFragment();
        Bundle data = new Bundle();
        data.putString(EXTRA_NAVIGATE_TITLE, title);
        backTitlebar.setArguments(data);
        return backTitlebar;
    }

    private void getExtra() {
        Bundle data = getArguments();
        if (data != null) {
            // A missing title falls back to an empty string.
            mTitle = data.getString(EXTRA_NAVIGATE_TITLE, "");
        }
    }

    /**
     * Does nothing until onCreateView has found the text view, so a title set before that is lost
     * and the arguments title is shown.
     */
    public void setTitle(CharSequence title) {
        if (textView != null) {
            textView.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        getExtra();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvator_fragment_navigate_info_toolbar, container, false);


        RadioGroup mRadioGroup = (RadioGroup) view.findViewById(R.id.personal_viewgroup);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Only a check of the back item finishes the activity; other checked ids are
                // ignored.
                if (checkedId == R.id.back) {
                    context.finish();
                }

            }
        });

        textView = (TextView) view.findViewById(R.id.navigate_title);
        textView.setText(mTitle);

        return view;
    }
}
