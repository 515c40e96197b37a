/*
 * Tests that a road report shows its reporter's avatar from the local avatar store. A 20 by 20 red
 * PNG is written into the avatar directory, under the file name ImageUtil.getguId gives for the
 * avatar URL. SingleRoadConditionActivity is then launched with a report carrying that URL. The
 * test waits until the avatar view holds a bitmap decoded from that file, and checks that the
 * bitmap is 50 pixels wide.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.config.AppConstant;
import com.talvator.elephant.itinerary.model.RoadConditionModle;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.SingleRoadConditionActivity;
import com.talvator.elephant.itinerary.util.ImageUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** A road report's reporter avatar, shown scaled through ImageHandle from the avatar store (the download path needs an image host). */
@RunWith(RobolectricTestRunner.class)
public class RoadImagesTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void reportShowsTheReportersStoredAvatarAtItsSize() throws Exception {
        String avatar = "http://images.example/user/driver.jpg";
        // The file is named by getguId of the URL, so this file is what the screen finds for that
        // avatar; the assertion below proves the screen used it.
        File stored = new File(AppConstant.USER_HEAD_IMG_PATH, ImageUtil.getguId(avatar));
        // The avatar directory is created first, since the output stream fails if a parent
        // directory is missing.
        stored.getParentFile().mkdirs();
        Bitmap red = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(stored)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RoadConditionModle report = new RoadConditionModle();
        report.setUserIco(avatar);
        report.setNickName("自驾老王");
        report.setEventType(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleRoadConditionActivity.class)
                .putExtra(SingleRoadConditionActivity.VALUES, report).putExtra(SingleRoadConditionActivity.TITLE, "路况");
        Activity screen = AppHost.launch(intent);
        ImageView icon = (ImageView) screen.findViewById(R.id.talvator_single_road_condition_user_ico);
        assertTrue(AppHost.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable && shadowOf(
                ((BitmapDrawable) icon.getDrawable()).getBitmap()).getDescription().contains(stored.getName()), 10000));
        // The stored image is 20 pixels wide, so a width of 50 shows the screen scaled it up
        // before showing it.
        assertEquals(50, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
    }
}
