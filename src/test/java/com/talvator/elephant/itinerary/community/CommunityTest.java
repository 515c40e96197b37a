/*
 * Robolectric tests of the community section: boards, search, reading a post with paged replies,
 * replying, and publishing with a photo. Before each test the server is stopped and started again
 * and the app is logged out, so every test starts from the server's seed data, with four posts,
 * and no session. Screens are reached through the main activity's community tab or by launching a
 * screen with its intent extras. Lists are read through AppHost.rows once list() has waited for
 * enough rows. Results are checked on screen and in the server's tables, such as
 * CommunityContents, CommunityReplies and Uploads. Screens that return a result are driven by
 * hand: the started intent is taken from the shadow, and the result is fed back with
 * receiveResult.
 */
package com.talvator.elephant.itinerary.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.model.CommunityCategoryViewModel;
import com.talvator.elephant.itinerary.model.CommunityContentViewModel;
import com.talvator.elephant.itinerary.model.community.CommunityReplyViewModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityCategoriesListActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityCommentActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CommunityPublishActivity;
import com.talvator.elephant.itinerary.ui.view.activity.CommunitySreachActivity;
import com.talvator.elephant.itinerary.ui.view.activity.LoginActivity;
import com.talvator.elephant.itinerary.ui.view.activity.MainActivity;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The community: boards, search, reading a post with its replies, replying, publishing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    /**
     * The application context, used for intents, resources, the cache directory and the content
     * resolver.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void freshServerLoggedOut() throws Exception {
        // Stopping first means rows added by an earlier test, such as replies or new posts, are
        // gone, and table sizes such as 4 posts hold again.
        TalvatorServer.stop();
        TalvatorServer.start();
        AppHost.logOut();
    }

    private Activity communityTab() throws Exception {
        // Sets the "Activity_Name" flag in the "startActivity_Name" preferences before
        // MainActivity launches. The community tab is page 3 of the main ViewPager, and idling
        // lets the page switch finish.
        app.getSharedPreferences("startActivity_Name", Context.MODE_PRIVATE).edit().putBoolean("Activity_Name", true).commit();
        Activity main = AppHost.launch(new Intent(app, MainActivity.class));
        ((ViewPager) main.findViewById(R.id.talvator_main_viewpager)).setCurrentItem(3);
        AppHost.idle();
        return main;
    }

    /**
     * Takes the first ListView under root and waits up to 10000 ms for its rows to reach atLeast.
     * If the count stays lower the test fails, so callers get a list that is already filled.
     */
    private static ListView list(View root, int atLeast) throws Exception {
        ListView list = AppHost.find(root, ListView.class);
        assertTrue(AppHost.waitFor(() -> AppHost.rows(list).getCount() >= atLeast, 10000));
        return list;
    }

    /**
     * Builds a fresh row from the adapter with no convertView. The view is detached from the list,
     * so its performClick fires only listeners the adapter set on the row, never the list's
     * item-click listener.
     */
    private static View row(ListView list, int index) {
        return AppHost.rows(list).getView(index, null, list);
    }

    /**
     * Linear scan by SeqId that returns -1 when absent. It assumes every item is a
     * CommunityContentViewModel, so any other item type fails with ClassCastException.
     */
    private static int indexOf(ListAdapter rows, String seqId) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (seqId.equals(((CommunityContentViewModel) rows.getItem(i)).getSeqId())) {
                return i;
            }
        }
        return -1;
    }

    private static JsonObject post(String seqId) {
        return TalvatorServer.data().find("CommunityContents", "SeqId", seqId);
    }

    /**
     * Counts server replies for one post. Every row must have CommunityContentId, because
     * getAsString on a missing member throws.
     */
    private static long replies(String postId) {
        return TalvatorServer.data().table("CommunityReplies").stream()
                .filter(r -> postId.equals(r.get("CommunityContentId").getAsString())).count();
    }

    /** Types into the open reply dialog and sends. */
    private static void send(String text) {
        // Uses the latest dialog, which must be showing, and its first EditText and first Button
        // found by AppHost.find in the decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View bar = dialog.getWindow().getDecorView();
        AppHost.find(bar, EditText.class).setText(text);
        AppHost.find(bar, Button.class).performClick();
    }

    @Test
    public void boardsListWithCountsAndOpenOnesPosts() throws Exception {
        Activity main = communityTab();
        // The section tab lists boards; at least three rows must load before the checks.
        main.findViewById(R.id.section_text).performClick();
        AppHost.idle();
        ListView boards = list(main.findViewById(R.id.community_content), 3);
        // Row 1 is the road-conditions board, and the seed data gives it one post.
        CommunityCategoryViewModel road = (CommunityCategoryViewModel) AppHost.rows(boards).getItem(1);
        assertEquals("路况分享", road.getItemName());
        assertEquals(1, road.getTotalContent());

        // Clicking the board opens its post list, which holds exactly that one post.
        row(boards, 1).performClick();
        Activity board = AppHost.followNext();
        assertTrue(board instanceof CommunityCategoriesListActivity);
        ListView posts = list(board.getWindow().getDecorView(), 1);
        assertEquals(1, AppHost.rows(posts).getCount());
        assertEquals("G318 折多山路段今日畅通", ((CommunityContentViewModel) AppHost.rows(posts).getItem(0)).getItemName());
    }

    @Test
    public void searchSendsTheWholeKeywordAndListsMatches() throws Exception {
        Activity main = communityTab();
        main.findViewById(R.id.sreachtext).performClick();
        Activity search = AppHost.followNext();
        assertTrue(search instanceof CommunitySreachActivity);
        ((EditText) search.findViewById(R.id.edit_sreachtext)).setText("G318 折多山");
        search.findViewById(R.id.submit_text).performClick();
        ListView results = list(search.findViewById(R.id.sreach_result), 1);
        assertEquals(1, AppHost.rows(results).getCount());
        assertEquals("502", ((CommunityContentViewModel) AppHost.rows(results).getItem(0)).getSeqId());

    }

    @Test
    public void readingAPostCountsTheViewPagesRepliesAndFlipsTheirOrder() throws Exception {
        // Adds twelve replies to post 504 with SeqIds 9101 to 9112 and Numbers 1 to 12. For
        // example, n = 3 gives SeqId 9103, text for floor 3 and day 03. That makes two pages, of
        // 10 rows and 2 rows.
        for (int n = 1; n <= 12; n++) {
            JsonObject reply = new JsonObject();
            reply.addProperty("SeqId", String.valueOf(9100 + n));
            reply.addProperty("CommunityContentId", "504");
            reply.addProperty("Number", n);
            reply.addProperty("Creator", "driver");
            reply.addProperty("NickName", "自驾老王");
            reply.addProperty("Reply", "第" + n + "楼");
            reply.addProperty("CreateTime", String.format("2015-04-%02d 10:00:00", n));
            TalvatorServer.data().table("CommunityReplies").add(reply);
        }
        CommunityCategoryViewModel guide = new CommunityCategoryViewModel();
        guide.setItemName("自驾攻略");
        guide.setRemarks("guide");
        // The board is chosen by its remarks "guide"; the list must hold at least two posts before
        // 504 is looked up.
        Activity board = AppHost.launch(new Intent(app, CommunityCategoriesListActivity.class).putExtra("COMMUNITY", guide));
        ListView posts = list(board.getWindow().getDecorView(), 2);
        row(posts, indexOf(AppHost.rows(posts), "504")).performClick();
        Activity reading = AppHost.followNext();
        assertTrue(reading instanceof CommunityCommentActivity);
        ListView replies = list(reading.getWindow().getDecorView(), 10);
        // Position 0 of the ListView's own adapter gives the header view that holds the post
        // title.
        TextView title = (TextView) replies.getAdapter().getView(0, null, replies).findViewById(R.id.community_content_title);
        assertTrue(AppHost.waitFor(() -> "洱海骑行路线推荐".equals(title.getText().toString()), 5000));
        // The server's view count for 504 must reach 161, which shows that opening the post was
        // counted on the server.
        assertTrue(AppHost.waitFor(() -> post("504").get("PvTotal").getAsInt() == 161, 5000));
        // The first page has 10 rows, in ascending floor order starting at Number 1.
        assertEquals(10, AppHost.rows(replies).getCount());
        assertEquals(1, ((CommunityReplyViewModel) AppHost.rows(replies).getItem(0)).getNumber());

        // Scrolling to the end loads the second page, 10 + 2 = 12 rows.
        AppHost.scrollToEnd(replies);
        assertTrue(AppHost.waitFor(() -> AppHost.rows(replies).getCount() == 12, 5000));

        // A second post opened meanwhile keeps its own id; the first screen still reloads 504.
        Activity other = AppHost.launch(new Intent(app, CommunityCommentActivity.class).putExtra("content", "501"));
        list(other.getWindow().getDecorView(), 1);
        reading.findViewById(R.id.reverse_button).performClick();
        // Reversing reloads a first page of 10 rows, now newest first with Number 12. Its content
        // id shows the first screen still loads 504 and not the 501 opened later.
        assertTrue(AppHost.waitFor(() -> AppHost.rows(replies).getCount() == 10, 5000));
        CommunityReplyViewModel newest = (CommunityReplyViewModel) AppHost.rows(replies).getItem(0);
        assertEquals(12, newest.getNumber());
        assertEquals("504", newest.getCommunityContentId());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h1400dp")
    public void aPictureInAReplyShowsOnceItHasLoaded() throws Exception {
        JsonObject reply = new JsonObject();
        reply.addProperty("SeqId", "9201");
        reply.addProperty("CommunityContentId", "501");
        reply.addProperty("Number", 2);
        reply.addProperty("Creator", "driver");
        reply.addProperty("NickName", "自驾老王");
        // The reply body is HTML with one img tag; the picture reaches the row only after the
        // download finishes.
        reply.addProperty("Reply", "<img src=\"http://images.example/photo/1.jpg\">");
        reply.addProperty("CreateTime", "2015-04-02 10:00:00");
        TalvatorServer.data().table("CommunityReplies").add(reply);
        Activity reading = AppHost.launch(new Intent(app, CommunityCommentActivity.class).putExtra("content", "501"));
        ListView list = list(reading.getWindow().getDecorView(), 2);
        // The shown row's picture is the downloaded 16x12 one, not the stand-in for a missing image.
        assertTrue(AppHost.waitFor(() -> textViews(list).stream().anyMatch(text -> text.getText() instanceof android.text.Spanned
                && java.util.Arrays.stream(((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.ImageSpan.class))
                        .anyMatch(span -> span.getDrawable() instanceof BitmapDrawable
                                && ((BitmapDrawable) span.getDrawable()).getBitmap().getWidth() == 16)), 10000));
    }

    @Test
    public void replyingNeedsALoginThenRepliesToThePostAndToAReply() throws Exception {
        Intent open = new Intent(app, CommunityCommentActivity.class).putExtra("content", "501");
        CommunityCommentActivity reading = (CommunityCommentActivity) AppHost.launch(open);
        // Replying while logged out must start LoginActivity and leave the post's reply count on
        // the server at 1.
        reading.reply(null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, replies("501"));

        AppHost.logIn("traveler", "travel123");
        // After login the screen is launched again, so it starts with the new session.
        reading = (CommunityCommentActivity) AppHost.launch(open);
        ListView list = list(reading.getWindow().getDecorView(), 1);
        reading.reply(null);
        send("下周也去都江堰");
        assertTrue(AppHost.waitFor(() -> AppHost.rows(list).getCount() == 2, 5000));
        // The new reply is index 2 of the whole replies table, and it gets Number 2, the next
        // number after the post's existing reply.
        JsonObject mine = TalvatorServer.data().table("CommunityReplies").get(2);
        assertEquals("下周也去都江堰", mine.get("Reply").getAsString());
        assertEquals("traveler", mine.get("Creator").getAsString());
        assertEquals(2, mine.get("Number").getAsInt());

        // Replying to row 0's reply stores that reply's author as RefUserId and quotes its text in
        // Content.
        row(list, 0).findViewById(R.id.reply_for_reply).performClick();
        send("谢谢推荐");
        assertTrue(AppHost.waitFor(() -> replies("501") == 3, 5000));
        JsonObject quoted = TalvatorServer.data().table("CommunityReplies").get(3);
        assertEquals("driver", quoted.get("RefUserId").getAsString());
        assertTrue(quoted.get("Content").getAsString().contains("很实用，收藏了！"));
    }

    @Test
    public void publishingAPostWithAPhotoPutsItInItsBoard() throws Exception {
        // Writes an 8x8 JPEG to the cache directory so its size and width can be checked at the
        // end.
        File photo = new File(app.getCacheDir(), "erhai.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri picked = Uri.parse("content://media-test/images/1");
        // The provider under authority "media-test" answers the path query, and the registered
        // input stream serves the content URI's bytes. Together they stand in for the gallery.
        ShadowContentResolver.registerProviderInternal("media-test", new PhotoProvider(photo));
        shadowOf(app.getContentResolver()).registerInputStream(picked, new FileInputStream(photo));

        AppHost.logIn("traveler", "travel123");
        Activity main = communityTab();
        main.findViewById(R.id.publish_linear).performClick();
        Activity publish = AppHost.followNext();
        assertTrue(publish instanceof CommunityPublishActivity);

        // Board row 1 is the road-conditions board, whose remarks are "road".
        chooseBoard(publish, 1);
        assertEquals("路况分享", ((TextView) publish.findViewById(R.id.categories_publish)).getText().toString());

        publish.findViewById(R.id.pic_but).performClick();
        // The picture button starts the gallery for a result; feeding the picked URI back with
        // RESULT_OK attaches the photo.
        Intent gallery = shadowOf(publish).getNextStartedActivityForResult().intent;
        shadowOf(publish).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        AppHost.idle();
        ((TextView) publish.findViewById(R.id.title_publish)).setText("雅西高速雨天慢行");
        ((TextView) publish.findViewById(R.id.context_publish)).setText("泥巴山隧道口有雾。");
        TextView button = null;
        // Finds the publish control by its text among the TextViews under R.id.buttom; the last
        // match wins. If none matches, button stays null and performClick throws.
        for (TextView view : textViews(publish.findViewById(R.id.buttom))) {
            if (view.getText().toString().equals(app.getString(R.string.talvator_publish))) {
                button = view;
            }
        }
        button.performClick();

        // The seed data holds 4 posts, so a fifth row at index 4 is the new one.
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().table("CommunityContents").size() == 5, 10000));
        JsonObject created = TalvatorServer.data().table("CommunityContents").get(4);
        assertEquals("road", created.get("CategoryRemarks").getAsString());
        assertEquals("traveler", created.get("Creator").getAsString());
        JsonObject upload = TalvatorServer.data().table("Uploads").get(0);
        // The upload's size must equal the file's length, and the post's first image must be the
        // upload's server URL.
        assertEquals(photo.length(), upload.get("Size").getAsLong());
        assertEquals(upload.get("ServerUrl").getAsString(), created.get("Images").getAsJsonArray().get(0).getAsString());
        // A one-element array lets the lambda keep the intent it took from the queue.
        Intent[] shown = new Intent[1];
        // the gallery's intent, which has no component, may still be listed before the post's own screen
        assertTrue(AppHost.waitFor(() -> (shown[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && shown[0].getComponent() != null, 10000));
        assertEquals(CommunityCommentActivity.class.getName(), shown[0].getComponent().getClassName());
        assertEquals(created.get("SeqId").getAsString(), shown[0].getStringExtra("content"));

        CommunityCategoryViewModel road = new CommunityCategoryViewModel();
        road.setRemarks("road");
        Activity board = AppHost.launch(new Intent(app, CommunityCategoriesListActivity.class).putExtra("COMMUNITY", road));
        ListView posts = list(board.getWindow().getDecorView(), 2);
        // In the road board the new post is listed first.
        assertEquals("雅西高速雨天慢行", ((CommunityContentViewModel) AppHost.rows(posts).getItem(0)).getItemName());
        Activity feed = communityTab();
        feed.findViewById(R.id.hotpost_text).performClick();
        AppHost.idle();
        // The hot-posts feed must also put it first, with at least the 5 posts now on the server.
        ListView hot = list(feed.findViewById(R.id.community_content), 5);
        assertEquals("雅西高速雨天慢行", ((CommunityContentViewModel) AppHost.rows(hot).getItem(0)).getItemName());
        ImageView image = (ImageView) row(hot, 0).findViewById(R.id.title_img);
        assertTrue("the 8x8 photo, not the 32x32 stand-by", AppHost.waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 8, 10000));
    }

    @Test
    public void publishingNeedsABoardATitleAndTextAndEachScreenStartsUnpublished() throws Exception {
        AppHost.logIn("traveler", "travel123");
        // Validation: with no board chosen, and again with a board but an empty title, publishing
        // shows the same toast and the post count stays at 4.
        CommunityPublishActivity first = (CommunityPublishActivity) AppHost.launch(new Intent(app, CommunityPublishActivity.class));
        ((TextView) first.findViewById(R.id.title_publish)).setText("没有版块");
        first.onPublish();
        AppHost.idle();
        assertEquals("版块，标题，内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(4, TalvatorServer.data().table("CommunityContents").size());
        chooseBoard(first, 1);
        // Resetting toasts makes the second check see only the toast from the second attempt.
        ShadowToast.reset();
        ((TextView) first.findViewById(R.id.title_publish)).setText("");
        ((TextView) first.findViewById(R.id.context_publish)).setText("没有标题");
        first.onPublish();
        AppHost.idle();
        assertEquals("版块，标题，内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(4, TalvatorServer.data().table("CommunityContents").size());
        // Back on a screen with input entered does not finish it, while a new empty screen
        // finishes on back.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(first.isFinishing());

        CommunityPublishActivity second = (CommunityPublishActivity) AppHost.launch(new Intent(app, CommunityPublishActivity.class));
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
    }

    /** Picks the board at this row on the chooser the publish screen opens. */
    private static void chooseBoard(Activity publish, int index) throws Exception {
        // The chooser is started for a result and then launched by hand from the captured intent.
        // After a row is clicked, the chooser's result code and intent are passed back to the
        // publish screen.
        publish.findViewById(R.id.addCategories_but).performClick();
        Intent choose = shadowOf(publish).getNextStartedActivityForResult().intent;
        Activity chooser = AppHost.launch(choose);
        row(list(chooser.getWindow().getDecorView(), 3), index).performClick();
        shadowOf(publish).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Collects TextViews depth-first and does not look inside them, so Buttons and EditTexts count
     * as TextViews too.
     */
    private static List<TextView> textViews(View root) {
        List<TextView> out = new java.util.ArrayList<TextView>();
        if (root instanceof TextView) {
            out.add((TextView) root);
        } else if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                out.addAll(textViews(((android.view.ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The gallery's side: one picked image with its file path in the DATA column. */
    private static final class PhotoProvider extends ContentProvider {
        private final File photo;

        PhotoProvider(File photo) {
            this.photo = photo;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI and all query arguments and always returns one row, the photo's
            // absolute path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {photo.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates do nothing and report no rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
