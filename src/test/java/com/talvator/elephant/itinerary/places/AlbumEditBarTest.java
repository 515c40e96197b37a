/*
 * Signs in and saves album local-9 with IMG_0101, IMG_0102 and IMG_0103 through
 * PhotoUploadTest.saveAlbum, then works the AlbumEditActivity edit bar in one ordered flow. The
 * first checked photo is deleted from both the grid and PictureLabImpl. The new first photo is
 * then checked and uploaded, with the started service run by hand through PhotoUploadTest.handle.
 * Next a tapped photo opens the browser, and finally the back button finishes the screen. Each
 * step relies on the grid as the step before left it.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RadioButton;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.impl.PictureLabImpl;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.AlbumEditActivity;
import com.talvator.elephant.itinerary.ui.view.activity.PictureBrowsingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The album edit screen (its Intent: nothing starts it) with the edit bar: the chosen photos are
 * deleted or uploaded, a tapped one opens full screen, back closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumEditBarTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before the test because the upload goes to this server.
        TalvatorServer.start();
    }

    @Test
    public void chosenPhotosAreDeletedOrUploadedAndATappedOneOpensFullScreen() throws Exception {
        AppHost.logIn("traveler", "travel123");
        Application app = RuntimeEnvironment.getApplication();
        PhotoUploadTest.saveAlbum(app, "local-9", "稻城亚丁", "IMG_0101.jpg", "IMG_0102.jpg", "IMG_0103.jpg");

        Activity edit = AppHost.launch(new Intent(app, AlbumEditActivity.class).putExtra("albumId", "local-9"));
        GridView grid = (GridView) edit.findViewById(R.id.talvator_album_edit_grid);
        // Each grid child is one photo, so three children means the album has loaded.
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 3, 5000));
        ((CheckBox) grid.getChildAt(0).findViewById(R.id.talvator_album_edit_check)).setChecked(true);
        // Checking child 0 marks IMG_0101, which the delete then removes.
        edit.findViewById(R.id.album_delete).performClick();
        assertTrue(AppHost.waitFor(() -> grid.getChildCount() == 2, 5000));
        // The delete reaches the stored picture metadata as well as the grid.
        assertEquals(2, PictureLabImpl.get(app).getPictureMetaListByCategory("local-9").size());

        ((CheckBox) grid.getChildAt(0).findViewById(R.id.talvator_album_edit_check)).setChecked(true);
        // After the delete, child 0 is IMG_0102; the upload starts a service that Robolectric
        // records but does not run.
        edit.findViewById(R.id.album_upload).performClick();
        assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null, 5000));
        // Runs the recorded service Intent by hand so the upload actually reaches the server.
        PhotoUploadTest.handle(shadowOf(app).getNextStartedService());
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().find("Photos", "Guid", "IMG_0102.jpg") != null, 15000));
        // Only the checked photo is sent, so IMG_0103 must not show up among Uploads.
        assertNull(TalvatorServer.data().find("Uploads", "Guid", "IMG_0103.jpg"));

        // Position 1 is now IMG_0103, the second of the two remaining photos, so the browser opens
        // at index 1 of 2.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Activity browser = AppHost.followNext();
        assertTrue(browser instanceof PictureBrowsingActivity);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.albun_picviewpager);
        assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null, 10000));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        ((RadioButton) edit.findViewById(R.id.back)).setChecked(true);
        // Checking the back radio button finishes the edit screen.
        assertTrue(edit.isFinishing());
    }
}
