/*
 * Runs the location service against the backend. It checks that the service applies tuning from
 * the backend's ver document, asks for GPS updates, uploads fixes as tracks and posts a status
 * notification. It also checks that a network connection starts the service and that a stalled fix
 * while on duty raises a warning screen. setUp logs in and drains the screens the login started.
 * startService builds the service from the intent the login queued and waits until GPS updates
 * have been requested.
 */
package com.ralsaria.nan_an_driver.service;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static com.ralsaria.nan_an_driver.activity.OrderDetailActivityTest.locate;
import static com.ralsaria.nan_an_driver.activity.OrderDetailActivityTest.locationManager;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.DutyManager;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.MainFragmentActivity;
import com.ralsaria.nan_an_driver.activity.WarnActivity;
import com.ralsaria.nan_an_driver.broadcast.DeviceStateReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Collections;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    private BackendServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = backend();
        loginDriver();
        while (nextStarted() != null) {
            // the main screen the login opened
        }
    }

    private void startService() {
        // Uses the service intent queued by the login, so the login must have started the service.
        Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        waitFor(() -> !shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void serviceLoadsTuningLocatesUploadsAndPostsStatus() {
        // Loading the tuning can change this static value, so it is restored for later tests.
        int slow = ApiConstants.slowIntervalMs;
        // gpsNormalInterval is given in seconds: 20 here becomes a 20000 ms request interval.
        // eliminateMinSpeed is removed to test the fallback.
        server.state.with("ver").put("gpsNormalInterval", 20).remove("eliminateMinSpeed");
        try {
            startService();
            assertEquals(20000, shadowOf(locationManager()).getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
            // a key missing from ver.json keeps its default
            assertEquals(1, ApiConstants.eliminateMinSpeed);
        } finally {
            ApiConstants.slowIntervalMs = slow;
        }
        // A single fix must reach the backend as one track with the same latitude.
        locate(24.9603, 118.3866, System.currentTimeMillis());
        waitFor(() -> server.driver(PHONE).get("tracks").size() == 1);
        assertEquals(24.9603, server.driver(PHONE).get("tracks").get(0).get("latitude").asDouble(), 1e-6);
        // The first notification is the service's status: idle, with no order started.
        Notification status = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.str_service_status_idle), status.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.str_noti_status_unstart_order_no), status.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void networkConnectingWhileLoggedInStartsTheService() {
        // Drains the service the login started, so the next started service can only come from the
        // receiver.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the service the login started
        }
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        new DeviceStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        assertEquals(MyService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void stalledLocationOnDutyWarnsOverLockScreen() {
        startService();
        // Puts the app in the background and the keyguard in restricted input mode, so the warning
        // has to appear over the lock screen.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // Static state, reset in finally so an on-duty driver does not carry into other tests.
        DutyManager.setOnDuty(true);
        try {
            // the first check runs 30 s after the client starts; no fix has come since
            idleFor(31000);
        } finally {
            DutyManager.setOnDuty(false);
        }
        Intent intent = nextStarted();
        assertEquals(WarnActivity.class.getName(), intent.getComponent().getClassName());
        WarnActivity warn = Robolectric.buildActivity(WarnActivity.class, intent).setup().get();
        // "No remind" stores isWarn as false. The ok button then returns to the main screen and
        // finishes the warning.
        click(warn, R.id.no_remind_ly);
        assertFalse(PreferenceHelper.getInstance().getBoolean("isWarn", true));
        click(warn, R.id.grab_order_ok);
        assertEquals(MainFragmentActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(warn.isFinishing());
    }
}
