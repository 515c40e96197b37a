/*
 * Reads the title and the URL list from the fragment arguments in onCreate, then onCreateView
 * builds one square ImageView per URL into the horizontal container and has the shared ImageLoader
 * fill each one. Each thumbnail's click listener starts WeiBoPicBrowsingActivity with the whole
 * URL list and that thumbnail's index. The arguments must be set before the fragment is created,
 * because onCreate reads them without a null check.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.activity.WeiBoPicBrowsingActivity;
import com.talvator.elephant.itinerary.util.DisplayOptionFatory;

import java.util.ArrayList;

/**
 * A row of thumbnails under a title (arguments "images", a list of URLs, and "title"). A tap on a
 * thumbnail opens the picture browser at that picture.
 */
public class TalvatorCommonImageFragment extends Fragment {
    public static final String TITLE = "title";
    public static final String IMAGES = "images";

    private String mTitle;
    private ArrayList<String> mImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument bundle fails here, and a missing "images" list fails later in the
        // loop of onCreateView.
        mTitle = getArguments().getString(TITLE);
        mImages = getArguments().getStringArrayList(IMAGES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.talvator_common_image, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(mTitle);
        LinearLayout imageList = (LinearLayout) view.findViewById(R.id.common_image_list);
        // Sizes are given in dp and converted to pixels with truncation: at density 1.5 a
        // thumbnail is 120 px with 6 px margins, and at density 2.0 it is 160 px with 8 px
        // margins.
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (80 * density);
        int margin = (int) (4 * density);
        for (int i = 0; i < mImages.size(); i++) {
            // The anonymous listener needs a final copy of the index, since the loop variable i
            // changes on every pass.
            final int position = i;
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            imageList.addView(imageView, lp);
            ImageLoader.getInstance().displayImage(mImages.get(i), imageView, DisplayOptionFatory.creatOptions());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), WeiBoPicBrowsingActivity.class);
                    // The full list goes to the browser so the user can page through every
                    // picture, and the position sets the one shown first.
                    intent.putStringArrayListExtra(WeiBoPicBrowsingActivity.IMAGE_TAG, mImages);
                    intent.putExtra(WeiBoPicBrowsingActivity.IMAGE_POSITION_TAG, position);
                    startActivity(intent);
                }
            });
        }
        return view;
    }
}
