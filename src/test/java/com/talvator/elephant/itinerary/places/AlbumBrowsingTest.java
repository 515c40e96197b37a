/*
 * Launches PictureBrowsingActivity with the extras that open it (album id, chosen picture and the
 * full album list) and checks the pager. The pager must hold all three pictures, start on the
 * chosen one, and move one page right when scrolled. No server is started, because the pictures
 * are built locally with URLs made from their file names.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.ui.view.activity.PictureBrowsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** An album's pictures full-screen (its Intent: nothing starts it), opened at the chosen one and swiped. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBrowsingTest {

    static PictureMetaModel picture(String name) {
        // Builds metadata in album a1 whose server URL ends in the file name, so the pictures
        // differ only by name.
        PictureMetaModel picture = new PictureMetaModel();
        picture.setFileName(name);
        picture.setAlbumId("a1");
        picture.setPictureServerUrl("http://images.example/photo/" + name);
        return picture;
    }

    @Test
    public void opensAtTheChosenPictureAndSwipesThroughTheAlbum() throws Exception {
        ArrayList<PictureMetaModel> album = new ArrayList<PictureMetaModel>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            album.add(picture(name));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureBrowsingActivity.class)
                .putExtra("albumId", "a1").putExtra("pic", (java.io.Serializable) picture("b.jpg")).putExtra("picList", album);
        Activity browser = AppHost.launch(intent);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.albun_picviewpager);
        // The adapter is set asynchronously, so the test waits up to 10000 ms before reading its
        // count.
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10000));
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Scrolling right from index 1 lands on 2; idling lets the page change settle before it is
        // read.
        pager.arrowScroll(android.view.View.FOCUS_RIGHT);
        AppHost.idle();
        assertEquals(2, pager.getCurrentItem());
    }
}
