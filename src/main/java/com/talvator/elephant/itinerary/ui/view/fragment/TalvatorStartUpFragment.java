/*
 * Shows a start-up screen whose button stores true under "Activity_Name" in the private
 * preferences file "startActivity_Name". It then opens MainActivity and finishes the host
 * activity. The host activity is read in onCreate, which runs before the button and its listener
 * exist.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;

public class TalvatorStartUpFragment extends Fragment {

    private LinearLayout startupButton = null;
    private Context context =null;
    private Activity  activity = null;
    private final String STARTACTIVITY_NAME = "startActivity_Name";
    private final String KEY_GUIDE_ACTIVITY = "Activity_Name";

    /**
     * Returns a new fragment on each call.
     */
    public static Fragment getInstance() {
        return new TalvatorStartUpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.talvator_fragment_startup, container, false);
        startupButton = (LinearLayout) v.findViewById(R.id.talvator_button_startup);
        startupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved before MainActivity starts, so it is already stored when the
                // host activity finishes.
                setSharedPreferencesBydata(true);
                Intent intent = new Intent(activity,MainActivity.class);
                startActivity(intent);
                activity.finish();
            }
        });
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

    }
    /**
     * commit writes synchronously, so the value is on disk before the method returns; the boolean
     * is stored exactly as passed.
     */
    private void setSharedPreferencesBydata(boolean istrue){
        SharedPreferences sharedPreferences =
                activity.getSharedPreferences(STARTACTIVITY_NAME, activity.MODE_PRIVATE);//私有数据
        SharedPreferences.Editor editor =
                sharedPreferences.edit();
        editor.putBoolean(KEY_GUIDE_ACTIVITY, istrue);
        editor.commit();
    }
}
