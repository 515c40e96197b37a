/*
 * A translucent overlay screen. Tapping the close image sets the road_condition_map id as the
 * result code, finishes, and plays the in_to_down and out_to_dowm animations.
 */
package com.talvator.elephant.itinerary.ui.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.R;

public class ConditionCommentTranslucence extends Activity {

    private ImageView closed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvator_road_condition_translucence);
        closed= (ImageView) findViewById(R.id.condition_translucence_closed);
        closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConditionCommentTranslucence.this.setResult(R.id.road_condition_map);
                finish();
                // Called after finish so these animations replace the default close transition.
                overridePendingTransition(R.anim.in_to_down, R.anim.out_to_dowm);
            }
        });
    }
}
