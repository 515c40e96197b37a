package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.ui.view.fragment.AlbumEditUploadFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The album edit bar: no screen of the app hosts it, so a host that keeps what the bar tells it
 * stands in for the album screen it was made for.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumEditBarTest {

    public static class Host extends FragmentActivity implements AlbumEditUploadFragment.OnEditUploadListener {
        final List<String> told = new ArrayList<String>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout bar = new FrameLayout(this);
            bar.setId(R.id.buttom);
            setContentView(bar);
            getSupportFragmentManager().beginTransaction().add(R.id.buttom, new AlbumEditUploadFragment()).commit();
        }

        public void onDelete() {
            told.add("delete");
        }

        public void onUpload() {
            told.add("upload");
        }

        public void onBlack() {
            told.add("back");
        }
    }

    @Test
    public void deleteUploadAndBackReachTheHost() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.findViewById(R.id.album_delete).performClick();
        host.findViewById(R.id.album_upload).performClick();
        ((RadioButton) host.findViewById(R.id.back)).setChecked(true);
        assertEquals("[delete, upload, back]", host.told.toString());
    }
}
