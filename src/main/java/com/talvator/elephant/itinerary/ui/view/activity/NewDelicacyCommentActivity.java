/*
 * Shows DelicacyCommentFragment as the only content of its layout, adding it with a single commit
 * in onCreate; the back action handled by onBackClick only finishes the activity.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.os.Bundle;
import android.view.View;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.DelicacyCommentFragment;

public class NewDelicacyCommentActivity extends FragmentHelperActivity {
    public static final String COMMENTS_TAG = "comments";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_delicacy_comment);
        DelicacyCommentFragment f = DelicacyCommentFragment.newInstance();
        addSingleFragment(R.id.delicacy_comment_list_layout, f);
        commit();

    }

    @Override
    public void onBackClick(View v) {
        this.finish();
    }
}
