/*
 * Opens AttractionDetailActivity for attraction 3001 and checks its live posts. The posts must
 * come newest first, and a post's picture must open WeiBoPicBrowsingActivity at that picture,
 * whose counter changes when the gallery selection moves. A second test pulls to refresh and
 * checks that the posts stay and the header leaves its refreshing state. picture() walks the view
 * tree to find the view tagged with a given middle-size image URL.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.WeiboDetailsViewModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.ILoadingLayout;
import com.talvator.elephant.itinerary.ui.view.pullrefresh.PullToRefreshListView;
import com.talvator.elephant.itinerary.ui.view.activity.AttractionDetailActivity;
import com.talvator.elephant.itinerary.ui.view.activity.WeiBoPicBrowsingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * An attraction's live posts, introduction and tips (its Intent, as its adapter sends it), and the
 * full-screen gallery that a post's picture opens, swiped to the other picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1400dp")
public class AttractionLivePostsTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before any test because the posts come from this server.
        TalvatorServer.start();
    }

    /** The shown picture of a post whose middle-size URL is this one. */
    static View picture(View root, String url) {
        // A match is a view whose tag is WeiboDetailsViewModel.Images with the same middle-size
        // URL.
        if (root.getTag() instanceof WeiboDetailsViewModel.Images
                && url.equals(((WeiboDetailsViewModel.Images) root.getTag()).getMiddleImageUrl())) {
            return root;
        }
        // Searches depth first in child order and returns the first match, or null; leaves are
        // skipped because the loop condition requires a ViewGroup.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = picture(((ViewGroup) root).getChildAt(i), url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void livePostsShowNewestFirstAndAPictureOpensTheGalleryAtIt() throws Exception {
        Activity posts = HotelDetailTest.open(AttractionDetailActivity.class, "attractionID", "3001", "attractionName", "都江堰");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(posts).contains("鱼嘴分水，看得清清楚楚。"), 10000));
        java.util.List<String> texts = AppHost.texts(posts);
        // The post with 宝瓶口的水很急。 is newer, so it must come earlier in the text order.
        assertTrue(texts.indexOf("宝瓶口的水很急。") < texts.indexOf("鱼嘴分水，看得清清楚楚。"));

        // 9001b is the post's second picture, so the gallery counter starts at "2/2", an index
        // from one over the total.
        picture(posts.getWindow().getDecorView(), "http://images.example/weibo/9001b.jpg").performClick();
        Activity gallery = AppHost.followNext();
        assertTrue(gallery instanceof WeiBoPicBrowsingActivity);
        TextView number = (TextView) gallery.findViewById(R.id.picture_title_text);
        assertEquals("2/2", number.getText().toString());

        ((Gallery) gallery.findViewById(R.id.weibo_PicBrowsing)).setSelection(0);
        AppHost.idle();
        assertEquals("1/2", number.getText().toString());
    }

    @Test
    public void pullingDownAShortListOfPostsKeepsThemAndClosesTheHeader() throws Exception {
        Activity posts = HotelDetailTest.open(AttractionDetailActivity.class, "attractionID", "3001", "attractionName", "都江堰");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(posts).contains("鱼嘴分水，看得清清楚楚。"), 10000));

        // Reads the activity's mPullListView field directly to start a refresh without a drag
        // gesture.
        PullToRefreshListView list = ((AttractionDetailActivity) posts).mPullListView;
        list.doPullRefreshing(true, 0);
        AppHost.idle();
        // The header layout is private, so it is read by reflection; the wait ends once its state
        // is no longer REFRESHING.
        assertTrue(AppHost.waitFor(() -> ((ILoadingLayout) AppHost.field(list, "mHeaderLayout")).getState()
                != ILoadingLayout.State.REFRESHING, 10000));
        // After the refresh, both posts are still shown.
        assertTrue(AppHost.texts(posts).contains("鱼嘴分水，看得清清楚楚。"));
        assertTrue(AppHost.texts(posts).contains("宝瓶口的水很急。"));
    }
}
