/*
 * Drives the running-order meter with GPS fixes built in the test and checks what it records for
 * order 202: low-speed seconds, odometer, night odometer and the track points sent to the backend.
 * Each test gets a fresh backend, logs the driver in and keeps the start time t, from which every
 * fix is timed.
 */
package com.ralsaria.nan_an_driver;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;

import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Locale;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class RunningAllotWrapperTest {
    private static final int ALLOT = 202;
    private BackendServer server;
    private RunningAllotWrapper meter;
    private long t;

    @Before
    public void setUp() {
        // Fixes the default locale so numbers and times are formatted the same on any machine.
        Locale.setDefault(Locale.US);
        server = backend();
        loginDriver();
        meter = RunningAllotWrapper.getInstance();
        t = System.currentTimeMillis();
    }

    /** A fix `seconds` after the start, `north` metres north of the start, at a GPS speed (m/s). */
    private void fix(long seconds, double north, float speed) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        // Only latitude changes, so the distance between two fixes comes from the difference of
        // their north values.
        l.setLatitude(24.9557 + north / 111195);
        l.setLongitude(118.3951);
        l.setSpeed(speed);
        l.setAccuracy(10);
        l.setTime(t + seconds * 1000);
        meter.onLocation(new AMapLocation(l));
        // Runs the work the fix posted to the main looper without advancing the clock.
        idleFor(0);
    }

    private RunningAllotVO allot() {
        return meter.findAllotById(ALLOT);
    }

    @Test
    public void lowSpeedSecondsCountFromGpsOrComputedSpeedBelow95PercentOfTime() {
        // The start is put 200 s in the past, which limits how many low-speed seconds can count.
        meter.startRunningAllot(ALLOT, t - 200000);
        fix(0, 0, 0);
        // each fix comes a minute after the last one sent, 20 m on
        int[] expected = {60, 60, 120, 180, 180};
        // GPS speed given per fix; the computed speed is 20 m per 60 s throughout.
        float[] speeds = {2, 20, 0, 0, 0};
        for (int i = 0; i < 5; i++) {
            meter.lastSendTime = System.currentTimeMillis() - 60000;
            meter.lastTrackTime = 0;
            fix(60 * (i + 1), 20 * (i + 1), speeds[i]);
            assertEquals("fix " + (i + 1), expected[i], allot().getLowSecond());
        }
    }

    @Test
    public void jumpFasterThan120KmhIsReplacedByHistoryEstimateAndCountsAtNight() {
        // A night range whose ends are equal; the test expects the whole drive to count as night.
        server.state.with("sys_params").put("night_range", "00:00&00:00");
        SysParamsManager.getInstance().requestSysParams();
        // Waits until the changed parameters have come back from the backend, so the meter sees
        // the new range.
        waitFor(() -> SysParamsManager.getInstance().getSysParams().getNight_range().startsWith("00"));
        meter.startRunningAllot(ALLOT, t);
        fix(0, 0, 0);
        fix(10, 100, 0);
        fix(20, 200, 0);
        // 1000 m in 10 s after 36 km/h: counted as 10 s at 36 km/h × 1.2
        fix(30, 1200, 0);
        // The first two legs add 100 m each and the replaced jump adds 120 m, with 3 m of
        // tolerance.
        assertEquals(320, allot().getOdometer(), 3);
        assertEquals(320, allot().getNightOdometer(), 3);
    }

    @Test
    public void nightRangeWithinOneDayCountsOnlyBetweenItsEnds() {
        // a range that does not hold the time now
        String range = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12 ? "13:00&14:00" : "00:00&06:00";
        server.state.with("sys_params").put("night_range", range);
        SysParamsManager.getInstance().requestSysParams();
        waitFor(() -> SysParamsManager.getInstance().getSysParams().getNight_range().equals(range));
        meter.startRunningAllot(ALLOT, t);
        fix(0, 0, 0);
        fix(10, 100, 0);
        // 100 m in 10 s is 36 km/h, an ordinary leg that is counted in full.
        assertEquals(100, allot().getOdometer(), 3);
        assertEquals(0, allot().getNightOdometer());
    }

    @Test
    public void gapOverSixMinutesIsBridgedByRouteAndOverTwentyRestarts() {
        meter.startRunningAllot(ALLOT, t);
        fix(0, 0, 0);
        // 1000 m after 400 s: planned as a drive route, its points sent as a replenishment
        fix(400, 1000, 0);
        // The odometer only moves once the route answer has been handled, hence the wait.
        waitFor(() -> allot().getOdometer() > 0);
        assertEquals(1000, allot().getOdometer(), 5);
        // the first fix and the route's 11 points less both ends
        waitFor(() -> server.driver(PHONE).get("tracks").size() == 10);
        // 5 km after 1300 s: the fix becomes a new start and adds nothing
        fix(1700, 6000, 0);
        // Unchanged at 1000 m, because the 1300 s gap is longer than twenty minutes (1200 s).
        assertEquals(1000, allot().getOdometer(), 5);
    }
}
