/*
 * Tests the upload of a trip album's photos, end to end against the fake server. The test saves a
 * local album and its photo records through the app's album and picture stores, then sends
 * UploadPhotoService the intent that marks the album for upload. Once the app's network receiver
 * is registered, it reports a Wi-Fi connection and catches the auto-upload intent the app then
 * starts. It runs that intent itself and checks the server's Photos, Albums and Uploads tables.
 * Robolectric records started services without running them, so each service intent is handed to
 * the service by handle.
 */
package com.talvator.elephant.itinerary.places;

import static com.talvator.elephant.itinerary.server.ServerData.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.util.SharedPreferencesHelp;
import com.talvator.elephant.itinerary.util.impl.HttpCookieHandleImpl;
import com.talvator.elephant.itinerary.business.impl.AlbumLabImpl;
import com.talvator.elephant.itinerary.business.impl.PictureLabImpl;
import com.talvator.elephant.itinerary.model.AlbumModel;
import com.talvator.elephant.itinerary.model.PictureMetaModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.service.PublishUpLoadImageService;
import com.talvator.elephant.itinerary.service.UploadPhotoService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Uploading a trip album's photos (marked by the Intent that the album's owner would send: nothing
 * in the app sends it; uploaded when Wi-Fi comes on, by the app's upload timer): the album and
 * photo records are registered on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploadTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    /** The app's singletons keep the Context and sign-in of the run that made them: each run starts and ends without them. */
    @Before
    @After
    public void newProcess() throws Exception {
        // AlbumLabImpl and PictureLabImpl are the stores read through get(app) below, so both must
        // be among the classes reset.
        AppHost.resetStatics(HttpCookieHandleImpl.class, SharedPreferencesHelp.class, AlbumLabImpl.class, PictureLabImpl.class);
    }

    static void handle(Intent intent) {
        // Creates the service and calls onStartCommand directly with flags 0 and start id 1; the
        // test then polls for results instead of reading them at once.
        Robolectric.buildIntentService(UploadPhotoService.class).create().get().onStartCommand(intent, 0, 1);
    }

    /** Keeps a local album of traveler's with these photo files, as the album screens save them. */
    static void saveAlbum(Application app, String albumId, String albumName, String... fileNames) throws Exception {
        AlbumModel album = new AlbumModel();
        album.setAlbumId(albumId);
        album.setAlbumName(albumName);
        // The album belongs to itinerary "2" of account "traveler", the same user the test logs in
        // as and names in the upload intent.
        album.setItineraryId("2");
        album.setItineraryAccountName("traveler");
        AlbumLabImpl.get(app).saveAlbum(album);
        for (String name : fileNames) {
            File file = new File(app.getFilesDir(), name);
            // Each named file is written with four bytes under the app's files directory, so the
            // photo record's path points to a real file.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[] {1, 2, 3, 4});
            }
            PictureMetaModel photo = new PictureMetaModel();
            photo.setFileName(name);
            photo.setFilePath(file.getPath());
            photo.setJpgCategory("picture_type_landscape");
            photo.setAlbumId(albumId);
            photo.setAccountName("traveler");
            // The coordinate is kept as a JSON string whose latitude and longitude are themselves
            // strings.
            photo.setCoordinate("{\"Latitude\":\"30.67\",\"Longitude\":\"104.06\"}");
            PictureLabImpl.get(app).savePictureMeta(photo);
        }
    }

    @Test
    public void markedPhotosOfAnAlbumAreUploadedAndRegisteredWithTheirAlbum() throws Exception {
        // Logs in before anything is saved or sent, so the stores and the service run under the
        // signed-in user.
        AppHost.logIn("traveler", "travel123");
        Application app = RuntimeEnvironment.getApplication();
        saveAlbum(app, "local-7", "川西自驾", "IMG_0007.jpg");

        // The album id "local-7" travels in EXTRA_CATEGORY, together with the account it belongs
        // to.
        handle(new Intent(UploadPhotoService.ACTION_WILL_UPLOAD).setClass(app, UploadPhotoService.class)
                .putExtra(UploadPhotoService.EXTRA_CATEGORY, "local-7").putExtra(UploadPhotoService.EXTRA_ACCOUNT, "traveler"));
        // The mark is done once the album id is listed among albums whose status is WILL_UPLOAD;
        // this is polled for up to 15000 ms.
        assertTrue(AppHost.waitFor(() -> PictureLabImpl.get(app).getAlbumListByUpstatus(
                com.talvator.elephant.itinerary.model.enums.UpStatus.WILL_UPLOAD).contains("local-7"), 15000));
        // Wi-Fi comes on: the app's network receiver has the upload run
        assertTrue(AppHost.waitFor(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(
                r -> r.getBroadcastReceiver().getClass().getName().endsWith("NetworkStatusReceiver")), 10000));
        // The active network is set to a connected Wi-Fi first, so a receiver that queries
        // ConnectivityManager on the broadcast finds Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A one-element array holds the result because the lambda cannot assign a local variable.
        Intent[] upload = new Intent[1];
        assertTrue(AppHost.waitFor(() -> {
            // Each poll drains every service start recorded so far, since getNextStartedService
            // returns null when none is left. It keeps the latest start aimed at
            // UploadPhotoService and skips starts of other services.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                upload[0] = UploadPhotoService.class.getName().equals(next.getComponent().getClassName()) ? next : upload[0];
            }
            return upload[0] != null;
        }, 5000));
        // The start that the connection change causes must use the auto-upload action, not the
        // will-upload one sent above.
        assertEquals(UploadPhotoService.ACTION_AUTO_UPLOAD, upload[0].getAction());
        handle(upload[0]);

        // The photo is looked up by Guid equal to its file name; polling allows up to 15000 ms for
        // the upload to reach the server.
        assertTrue(AppHost.waitFor(() -> TalvatorServer.data().find("Photos", "Guid", "IMG_0007.jpg") != null, 15000));
        JsonObject stored = TalvatorServer.data().find("Photos", "Guid", "IMG_0007.jpg");
        // The photo's AlbumId must point to an album record whose name and account match the local
        // album.
        JsonObject serverAlbum = TalvatorServer.data().find("Albums", "Id", str(stored, "AlbumId"));
        assertEquals("川西自驾", str(serverAlbum, "Name"));
        assertEquals("traveler", str(serverAlbum, "Account"));
        // Exactly one album with this name exists, so the upload created or reused a single server
        // album for the photo.
        assertEquals(1, TalvatorServer.data().table("Albums").stream().filter(a -> "川西自驾".equals(str(a, "Name"))).count());
        // The photo's stored Url must equal the ServerUrl recorded for the same Guid in the
        // Uploads table.
        assertEquals(TalvatorServer.data().find("Uploads", "Guid", "IMG_0007.jpg").get("ServerUrl").getAsString(), str(stored, "Url"));
        // PublishUpLoadImageService is only created here, not started.
        assertNotNull(Robolectric.buildIntentService(PublishUpLoadImageService.class).create().get());
    }
}
