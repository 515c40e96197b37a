/*
 * Hosts ItineraryRemarkEditFragment for editing a remark. The title comes from the TYPE boolean
 * extra, where true selects the place-remark string. Both the back view and the back key go
 * through activityBack. If the fragment's remark reports empty content, the activity simply
 * closes. Otherwise a dialog asks the user: submit returns the remark as JSON under "result_data"
 * with result code 8, and cancel closes without setting a result.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.core.JsonConverter;
import com.talvator.elephant.itinerary.model.dialog.TalvatorDialogModel;
import com.talvator.elephant.itinerary.model.itinerary.ScheduleRemarkViewModel;
import com.talvator.elephant.itinerary.ui.view.fragment.ItineraryRemarkEditFragment;
import com.talvator.elephant.itinerary.ui.view.share.button.dialogs.TalvatorDialog;

/**
 * 备注详细页
 */
public class ItineraryRemarkEditActivity extends FragmentHelperActivity {
    /**
     * 返回码
     */
    private static final int REMARK_RESULT_CODE = 8;
    /**
     * 备注类型标记
     */
    public static final String TYPE = "type";
    /**
     * 标记为True 表示地点备注;
     */
    private boolean isPlaceRemark;
    private TextView mTitleView;
    private ItineraryRemarkEditFragment itineraryRemarkEditFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_itinerary_remark_edit);
        findView();
    }

    private void findView() {
        mTitleView = (TextView) findViewById(R.id.remark_title);
        // Defaults to false when the extra is absent, which selects the general remark title.
        isPlaceRemark = getIntent().getBooleanExtra(TYPE, false);
        String s;
        if (isPlaceRemark) {
            s = getResources().getString(R.string.itinerary_place_remark_edit);
        } else
            s = getResources().getString(R.string.itinerary_remark_edit);
        mTitleView.setText(s);
        // The fragment is kept in a field because activityBack reads the remark from it.
        itineraryRemarkEditFragment = new ItineraryRemarkEditFragment();
        addSingleFragment(R.id.itinerary_remark_edit_fragment,
                itineraryRemarkEditFragment);
        commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 页面返回
     */
    public void back(View v) {
        // Only the view with the itinerary_edit_back id triggers leaving; other views wired to
        // this handler do nothing.
        if (v.getId() == R.id.itinerary_edit_back) {
            activityBack();
        }
    }

    /**
     * 页面返回
     */
    private void activityBack() {
        final ScheduleRemarkViewModel scheduleRemarkViewModel = itineraryRemarkEditFragment
                .getRemark();
        // An empty remark finishes without setResult, so the caller receives the default result
        // and no data.
        if (scheduleRemarkViewModel.isContentEmpty()) {
            finish();
        } else {
            final TalvatorDialogModel resultDialogModel = new TalvatorDialogModel("提示",
                    "备注已经改变,你是否更改");
            final TalvatorDialog talvatorDialog = new TalvatorDialog(
                    ItineraryRemarkEditActivity.this, resultDialogModel);
            // Cancel closes the screen and discards the edits without returning anything.
            talvatorDialog.setCancelButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            talvatorDialog.setSubmitButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The target class only labels the intent; setResult delivers it to whichever
                    // activity started this one.
                    Intent mIntent = new Intent(
                            ItineraryRemarkEditActivity.this,
                            ItineraryDetailEditActivity.class);
                    mIntent.putExtra("result_data",
                            JsonConverter.serialize(scheduleRemarkViewModel));
                    setResult(REMARK_RESULT_CODE, mIntent);
                    finish();

                }
            });
            talvatorDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and takes the same confirm path as the back view.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);

        }
    }

}
