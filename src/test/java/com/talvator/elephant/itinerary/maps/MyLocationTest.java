package com.talvator.elephant.itinerary.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.talvator.elephant.itinerary.AppHost;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.TalvatorApplication;
import com.talvator.elephant.itinerary.business.impl.DirectionDataLabImpl;
import com.talvator.elephant.itinerary.business.impl.ItineraryLabImpl;
import com.talvator.elephant.itinerary.model.CoordinateModel;
import com.talvator.elephant.itinerary.model.complex.LocationInfor;
import com.talvator.elephant.itinerary.model.direction.DirectionModel;
import com.talvator.elephant.itinerary.server.TalvatorServer;
import com.talvator.elephant.itinerary.task.DistanceAsyncTask;
import com.talvator.elephant.itinerary.ui.view.activity.BaiduMapActivity;
import com.talvator.elephant.itinerary.ui.view.activity.ItineraryListActivity;
import com.talvator.elephant.itinerary.util.impl.LocationHandleImpl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** F6/F7: pick and send my current location; the distance cache task fills its cache. */
@RunWith(RobolectricTestRunner.class)
public class MyLocationTest {

    @BeforeClass
    public static void server() throws Exception {
        TalvatorServer.start();
    }

    @Test
    public void myCurrentLocationIsGeocodedAndSent() throws Exception {
        ((TalvatorApplication) RuntimeEnvironment.getApplication()).start(); // as the main screen does
        AppHost.idle();
        // nothing starts this screen yet; a chat would start it for a result
        final Activity map = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class));
        assertTrue(AppHost.waitFor(() -> AppHost.field(map, "marker") != null
                && !((Boolean) AppHost.field(map, "isGetAddress")), 10000));
        map.findViewById(R.id.btn_location_send).performClick();
        assertTrue(map.isFinishing());
        ShadowActivity shadow = shadowOf(map);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent sent = shadow.getResultIntent();
        assertEquals(39.9151, sent.getDoubleExtra("latitude", 0), 1e-6);
        String address = sent.getStringExtra("address");
        assertTrue(address, address.startsWith("北京"));
        assertEquals(address, ((Marker) AppHost.field(map, "marker")).getExtraInfo().getString("address"));
    }

    @Test
    public void withoutAFixTheItineraryListTakesItsCityFromTheAddress() throws Exception {
        Activity list = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), ItineraryListActivity.class));
        TextView city = (TextView) list.findViewById(R.id.talvator_itinerary_activity_location);
        assertTrue(AppHost.waitFor(() -> "北京".equals(city.getText().toString()), 10000));
    }

    @Test
    public void distanceTaskCachesTheDrivingDistanceToAPlace() throws Exception {
        CoordinateModel me = new CoordinateModel();
        me.setLatitude("39.9151");
        me.setLongitude("116.4039");
        CoordinateModel lane = new CoordinateModel();
        lane.setLatitude("39.937");
        lane.setLongitude("116.403");
        final LocationInfor place = new LocationInfor();
        place.setCity("北京");
        place.setLocationName("南锣鼓巷");
        place.setLocationCoordinate(lane);
        Activity host = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), BaiduMapActivity.class)
                .putExtra("latitude", 39.937).putExtra("longitude", 116.403).putExtra("address", "南锣鼓巷"));
        new DistanceAsyncTask(host, new LocationHandleImpl(host), ItineraryLabImpl.get(host), place,
                new Handler(Looper.getMainLooper()), null, me).execute();
        assertTrue(AppHost.waitFor(() -> DirectionDataLabImpl.get(host).getDirectionData(place) != null, 10000));
        DirectionModel cached = DirectionDataLabImpl.get(host).getDirectionData(place);
        assertEquals("3.0公里", cached.getElements().get(0).getDistance());
    }
}
