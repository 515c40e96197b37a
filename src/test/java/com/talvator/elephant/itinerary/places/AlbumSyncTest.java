/*
 * Runs the album and picture sync services by hand for the signed-in traveler and checks the rows
 * they write through AlbumProvider and PictureContentProvider. Before and after each test,
 * newProcess() clears the static singletons, so every run starts without a Context or sign-in left
 * over from another. one() reads a single column from the first matching row, and the waits poll
 * it because each service does its work on its own worker thread.
 */
package com.talvator.elephant.itinerary.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.business.impl.PictureLabImpl;
import com.talvator.elephant.itinerary.business.impl.AlbumLabImpl;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.SyncAlbumService;
import com.talvator.elephant.itinerary.service.SyncPhotoService;
import com.talvator.elephant.itinerary.service.SyncPictureService;
import com.talvator.elephant.itinerary.sqlite.contentprovider.AlbumProvider;
import com.talvator.elephant.itinerary.sqlite.contentprovider.PictureContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Syncing the signed-in traveller's albums and their photo records from the server (by Intent: nothing starts these services). */
@RunWith(RobolectricTestRunner.class)
public class AlbumSyncTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started before any test because each sync reads from this server.
        TalvatorServer.start();
    }

    /** The app's singletons keep the Context and sign-in of the run that made them: each run starts and ends without them. */
    @Before
    @After
    public void newProcess() throws Exception {
        // Resets the cookie handler, the preferences helper and both labs; leaving any of them set
        // would carry an old Context or account into the next test.
        AppHost.resetStatics(HttpCookieHandleImpl.class, SharedPreferencesHelp.class, AlbumLabImpl.class, PictureLabImpl.class);
    }

    static String one(android.net.Uri table, String column, String where, String... args) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor cursor = resolver.query(table, new String[] {column}, where, args, null)) {
            // Returns null when no row matches, which is what the waits poll on;
            // try-with-resources closes the cursor either way.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void albumsThenTheirPhotoRecordsComeDownForTheSignedInUser() throws Exception {
        AppHost.logIn("traveler", "travel123");
        // onStartCommand hands the Intent to the IntentService's worker thread, so the rows appear
        // later and are waited for.
        Robolectric.buildIntentService(SyncAlbumService.class).create().get()
                .onStartCommand(new Intent(RuntimeEnvironment.getApplication(), SyncAlbumService.class), 0, 1);
        assertTrue(AppHost.waitFor(() -> one(AlbumProvider.CONTENT_URI, "talvator_album_name",
                "talvator_album_server_url = ?", "1") != null, 10000));
        // The synced album is found by its talvator_album_server_url of "1" and is stored under
        // the signed-in account name.
        assertEquals("成都之行", one(AlbumProvider.CONTENT_URI, "talvator_album_name", "talvator_album_server_url = ?", "1"));
        assertEquals("traveler", one(AlbumProvider.CONTENT_URI, "talvator_account_name", "talvator_album_server_url = ?", "1"));

        Intent photos = new Intent(RuntimeEnvironment.getApplication(), SyncPictureService.class)
                .putExtra(SyncPictureService.EXTRA_ALBUM_SERVER_ID, "1");
        Robolectric.buildIntentService(SyncPictureService.class).create().get().onStartCommand(photos, 0, 2);
        assertTrue(AppHost.waitFor(() -> one(PictureContentProvider.CONTENT_URI, "picture_server_uri",
                "file_name = ?", "IMG_0001.jpg") != null, 10000));
        // Each picture row keeps its server URL, looked up here by file name.
        assertEquals("http://images.example/photo/1.jpg",
                one(PictureContentProvider.CONTENT_URI, "picture_server_uri", "file_name = ?", "IMG_0001.jpg"));
    }

    @Test
    public void photoSyncServiceKeepsTheAlbumsUnderTheSignedInAccount() throws Exception {
        AppHost.logIn("traveler", "travel123");
        SyncPhotoService service = Robolectric.buildIntentService(SyncPhotoService.class).create().get();
        // Only SyncPhotoService is started here; the album row must still appear under the account
        // traveler.
        service.onStartCommand(new Intent(RuntimeEnvironment.getApplication(), SyncPhotoService.class), 0, 1);
        assertTrue(AppHost.waitFor(() -> one(AlbumProvider.CONTENT_URI, "talvator_account_name",
                "talvator_album_server_url = ?", "1") != null, 10000));
        assertEquals("traveler", one(AlbumProvider.CONTENT_URI, "talvator_account_name", "talvator_album_server_url = ?", "1"));
    }
}
