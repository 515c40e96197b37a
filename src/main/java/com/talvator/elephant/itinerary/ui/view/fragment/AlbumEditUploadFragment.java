/*
 * Shows the bottom bar of an album edit screen and passes its delete, upload and back actions to
 * the hosting activity through OnEditUploadListener. The listener is taken from the activity in
 * onAttach, which the fragment lifecycle runs before onCreateView, so the click handlers already
 * have it when they fire.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talvator.elephant.itinerary.R;

public class AlbumEditUploadFragment extends Fragment {

    OnEditUploadListener mCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvator_fragment_album_upload_bottom,container,false);
        RadioGroup rg = (RadioGroup)view.findViewById(R.id.edit_viewgroup);
        RadioButton del = (RadioButton)view.findViewById(R.id.album_delete);
        RadioButton upload = (RadioButton)view.findViewById(R.id.album_upload);
        // Delete and upload use plain click listeners, so every tap calls the host, even on a
        // button that is already checked.
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mCallback.onDelete();
            }
        });
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.onUpload();
            }
        });
        // Back is a choice in the radio group, so onBlack fires only when the checked button
        // changes to it; tapping it again while it is already checked sends nothing.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == R.id.back){
                    mCallback.onBlack();
                }
            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnEditUploadListener, or this cast throws a
        // ClassCastException.
        mCallback = (OnEditUploadListener) activity;
    }

    public interface OnEditUploadListener{
        void onDelete();
        void onUpload();
        void onBlack();
    }

}
