/*
 * Activity that shows a road book hint layout and finishes when the user taps either its button or
 * the surrounding layout.
 */
package com.talvator.elephant.itinerary.ui.view.share.button.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.talvator.elephant.itinerary.R;

/**
 * 对应官方路书点击跳转时给用户的提示dialog
 */
public class OfficialRoadBookDialog extends Activity {
    private Button knowBtn;
    private View layout;

    public void  onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_dialog_official_roadbook);
        knowBtn = (Button) findViewById(R.id.talvator_dialog_official_roadbook_button);
        knowBtn.setOnClickListener(defaultClickListener);
        layout = findViewById(R.id.talvator_dialog_official_roadbook_layout);
        layout.setOnClickListener(defaultClickListener);
    }

    /**
     * Field initialisers run at construction, before onCreate, so this listener is ready when
     * onCreate attaches it to both views.
     */
    private View.OnClickListener defaultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };
}
