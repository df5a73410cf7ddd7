package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        Locale.setDefault(Locale.US);
        server = backend();
        loginDriver();
        // the service that the login started: it loads ver.json, then starts locating
        Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        waitFor(() -> shadowOf(locationManager()).getLocationUpdateListeners().size() > 0);
    }

    static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    static OrderDetailActivity open(String key, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(key, id);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.carModel != null);
        return activity;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Sets a location on this machine; AMap's client hands it on from the LocationManager. */
    static void locate(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf(locationManager()).simulateLocation(l);
        idleFor(0);
    }

    @Test
    public void applyOrderShowsPassengerAddressesMarkersAndLocation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        OrderDetailActivity activity = open("apply_id", 101);
        assertEquals("待出发", text(activity, R.id.mTV));
        assertEquals("南安市政府", text(activity, R.id.order_detail_tv_from_place));
        assertEquals("南安汽车站", text(activity, R.id.order_detail_tv_to_place));
        assertEquals("到达", activity.operationButton.getText().toString());
        assertEquals(2, activity.aMap.getMarkers().size());
        assertEquals(24.9557, activity.aMap.getMarkers().get(1).getPosition().latitude, 1e-4);

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90, 0, 0}).build());
        assertEquals(90, activity.pollInterval);

        locate(24.9600, 118.3900, System.currentTimeMillis());
        assertEquals(24.96, activity.location.getLatitude(), 1e-6);
        assertEquals(24.96, activity.aMap.getMyLocation().getLatitude(), 1e-6);
    }
}
