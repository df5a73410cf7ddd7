/*
 * Robolectric tests drive the order detail screen against a local backend. Each test logs a driver
 * in, lets the started service register for location updates, and opens the screen by an apply or
 * allot id. It then feeds simulated GPS fixes, clicks and dialog confirmations, and checks both
 * the views and the order the backend stored. Tests usually change the backend's order record
 * before opening the screen, so the screen loads the changed data. The helpers wrap Robolectric
 * shadows, and waitFor and idleFor run the looper until asynchronous results arrive. setUp must
 * finish before any locate call, because a simulated fix only reaches listeners that are already
 * registered.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.GpsLocationWrapper;
import com.ralsaria.nan_an_driver.OrderStatus;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.RunningAllotWrapper;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.vo.RunningAllotVO;
import com.ralsaria.nan_an_driver.service.MyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * A new backend per test; tests change its order, driver and sys_params records and later read
     * them back to see what the app sent.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        // US formatting gives a dot as the decimal point in every text the assertions compare; the
        // hotel test switches the default to GERMANY for one build and restores it.
        Locale.setDefault(Locale.US);
        server = backend();
        loginDriver();
        // Takes every activity the login started until nextStarted returns null, so none is left
        // over for later checks.
        while (nextStarted() != null) {
            // the main screen the login opened
        }
        // the service that the login started: it loads ver.json, then starts locating
        Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
        // locate depends on this wait, since simulateLocation only delivers to listeners
        // registered at that moment.
        waitFor(() -> shadowOf(locationManager()).getLocationUpdateListeners().size() > 0);
    }

    /**
     * Fetched fresh on each call; its shadow holds the listeners and provider switches that the
     * tests read and change.
     */
    public static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The key is "apply_id" or "allot_id" and the id picks the seeded order. The helper returns
     * only after carModel is set, so callers can read the loaded views at once.
     */
    static OrderDetailActivity open(String key, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra(key, id);
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.carModel != null);
        return activity;
    }

    /**
     * Both overloads cast the view with the given id to TextView and return its current text as a
     * String.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Sets a location on this machine; AMap's client hands it on from the LocationManager. */
    public static void locate(double lat, double lon, long time) {
        // A GPS fix with 10 m accuracy. Its elapsed-realtime stamp is the wall time in ms times
        // 1,000,000, so fixes 10000 ms apart are also 10,000,000,000 ns apart.
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10);
        l.setTime(time);
        l.setElapsedRealtimeNanos(time * 1000000L);
        shadowOf(locationManager()).simulateLocation(l);
        // Runs the pending looper tasks, so the listeners have handled the fix before the call
        // returns.
        idleFor(0);
    }

    /**
     * Reads the last text given to the most recently created TextToSpeech.
     */
    static String spoken() {
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
    }

    /** Presses "yes" on the confirm dialog on top. */
    static void confirm() {
        // The assertion fails the test if the yes button has no click listener, for example when
        // the dialog on top is not a confirm dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick());
    }

    /**
     * On a fresh order the operation button asks to start waiting. After the confirm, the server
     * stores a wait start time and the button relabels. One idle second later the wait clock still
     * reads under ten seconds.
     */
    @Test
    public void arrivedStartsWaitingOnServerAndClock() {
        OrderDetailActivity activity = open("allot_id", 201);
        click(activity, R.id.operation_btn);
        assertEquals(activity.getString(R.string.besure_start_wating), text(ShadowDialog.getLatestDialog(), R.id.my_alert_dialog_msg_id));
        confirm();
        waitFor(() -> activity.waitingStarted);
        assertEquals("开始", activity.operationButton.getText().toString());
        assertTrue(server.order(201).get("wait_start_time").asLong() > 0);
        idleFor(1000);
        assertTrue(text(activity, R.id.start_wait_time_tv).startsWith("等候中   00:0"));
    }

    /**
     * First, a null customer_money still lets the detail load. Then an unparseable status makes
     * the screen finish with the empty-detail message.
     */
    @Test
    public void detailWithNullCustomerMoneyOpensAndOneThatDoesNotParseShowsEmpty() {
        server.order(201).putNull("customer_money");
        assertEquals("南安大酒店", text(open("allot_id", 201), R.id.order_detail_tv_from_place));
        server.order(201).put("status", "x");
        // Built directly rather than through open, because open waits for carModel and that never
        // gets set on a screen that finishes.
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("allot_id", 201)).setup().get();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.str_order_detail_allot_detail_empty), shownMessage());
    }

    /**
     * A wait start 120 s in the past makes the order load as waiting, so the button offers to
     * start the trip.
     */
    @Test
    public void startAsksForGpsThenStartsTripAndMeter() {
        server.order(201).put("wait_start_time", System.currentTimeMillis() / 1000 - 120);
        OrderDetailActivity activity = open("allot_id", 201);
        assertEquals("开始", activity.operationButton.getText().toString());
        // With the GPS provider off, the start click leads to the GPS prompt, and confirming it
        // opens the location settings for a result instead of starting the trip.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(activity, R.id.operation_btn);
        assertEquals(activity.getString(R.string.str_order_detail_gps_open), text(ShadowDialog.getLatestDialog(), R.id.my_alert_dialog_msg_id));
        confirm();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // With GPS back on, the same click and confirm start the trip. The server status becomes
        // 2, the allot enters RunningAllotWrapper, and the GPS-connecting line is spoken.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        click(activity, R.id.operation_btn);
        confirm();
        waitFor(() -> activity.orderStatus == OrderStatus.RUNNING);
        assertEquals(2, server.order(201).get("status").asInt());
        assertEquals("进行中", text(activity, R.id.mTV));
        assertEquals("结束", activity.operationButton.getText().toString());
        assertNotNull(RunningAllotWrapper.getInstance().findAllotById(201));
        assertEquals(activity.getString(R.string.str_order_detail_gps_connecting), spoken());
        // the package price less the commission, before any distance
        assertEquals("135.0元", text(activity, R.id.order_detail_tv_money));
        // a satellite fix now marks GPS as fixed
        locate(24.9581, 118.3902, System.currentTimeMillis());
        // Becomes true only after the fix above has passed through the listeners.
        assertTrue(GpsLocationWrapper.getInstance().getGpsFixed());
    }

    /**
     * Checks the passenger addresses, two map markers, the bearing from the orientation sensor and
     * the location from a GPS fix on an apply order.
     */
    @Test
    public void applyOrderShowsPassengerAddressesMarkersAndLocation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The orientation sensor is added before the screen opens, so the screen can find it when
        // it registers.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        OrderDetailActivity activity = open("apply_id", 101);
        assertEquals("待出发", text(activity, R.id.mTV));
        assertEquals("南安市政府", text(activity, R.id.order_detail_tv_from_place));
        assertEquals("南安汽车站", text(activity, R.id.order_detail_tv_to_place));
        assertEquals("到达", activity.operationButton.getText().toString());
        assertEquals(2, activity.aMap.getMarkers().size());
        assertEquals(24.9557, activity.aMap.getMarkers().get(1).getPosition().latitude, 1e-4);

        // An orientation event whose first value is 90 ends up as the screen's bearing of 90.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90, 0, 0}).build());
        assertEquals(90, activity.bearing);

        locate(24.9600, 118.3900, System.currentTimeMillis());
        assertEquals(24.96, activity.location.getLatitude(), 1e-6);
        assertEquals(24.96, activity.aMap.getMyLocation().getLatitude(), 1e-6);
    }

    /**
     * Formats the current time minus the given minutes in the server's date format and the default
     * time zone; for example, 1 gives a time 60000 ms earlier.
     */
    static String minutesAgo(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    /**
     * Makes every hour count as night, then waits until the reloaded params hold the new range, so
     * the meter adds night distance from the first fix.
     */
    void allNight() {
        server.state.with("sys_params").put("night_range", "00:00&00:00"); // every hour is night
        SysParamsManager.getInstance().requestSysParams();
        waitFor(() -> SysParamsManager.getInstance().getSysParams().getNight_range().startsWith("00"));
    }

    /**
     * With go_time one minute back, order 202 opens already running.
     */
    @Test
    public void meterCountsDistanceAndFeeAndPauseStopsOnlyDistance() {
        allNight();
        server.order(202).put("go_time", minutesAgo(1));
        OrderDetailActivity activity = open("allot_id", 202);
        long t = System.currentTimeMillis();
        // Fixes 0.0009 degrees of latitude apart, roughly 100 m each, 10 s apart: three fixes give
        // two steps, about 200 m, hence the 2 m tolerance below.
        for (int i = 0; i < 3; i++) {
            locate(24.9557 + i * 0.0009, 118.3951, t + i * 10000);
        }
        RunningAllotVO vo = RunningAllotWrapper.getInstance().findAllotById(202);
        assertEquals(200, vo.getOdometer(), 2);
        // Since every hour is night, all of the distance also counts as night distance.
        assertEquals(vo.getOdometer(), vo.getNightOdometer(), 2);
        assertEquals("0.20", text(activity, R.id.order_detail_tv_meter));
        // start price 10 and night fee 0.1, less commission 10% and at discount 90%
        assertEquals("8.2元", text(activity, R.id.order_detail_tv_money));
        assertEquals("0.10", text(activity, R.id.order_fee_night_money_tv));
        assertEquals(2, activity.aMap.getMarkers().size());

        // After the pause is confirmed, a fourth fix another 100 m on leaves the odometer at 200
        // m. The trip seconds have still reached at least 60, because go_time was a minute back.
        click(activity, R.id.pause_ly);
        confirm();
        locate(24.9557 + 3 * 0.0009, 118.3951, t + 30000);
        vo = RunningAllotWrapper.getInstance().findAllotById(202);
        assertEquals(200, vo.getOdometer(), 2);
        assertTrue(vo.getSecond() >= 60);
        // the four points reached the server (a point may go twice when its upload overlaps the next)
        Set<Double> sent = new HashSet<>();
        // Distinct latitudes are collected while polling the driver's tracks, because a point may
        // be stored twice; four distinct values mean every fix arrived.
        waitFor(() -> {
            server.driver(PHONE).get("tracks").forEach(p -> sent.add(p.get("latitude").asDouble()));
            return sent.size() == 4;
        });
    }

    /**
     * Ends a running trip through OrderFeeConfirmActivity, checks the fees the server stored, then
     * hands the result back to the detail and checks the PAY state.
     */
    @Test
    public void endTripConfirmsFeesAndServerSetsPay() {
        allNight();
        // The wait started 510 s ago and the trip one minute ago, which matches the 450 waited
        // seconds asserted later (510 − 60).
        server.order(202).put("go_time", minutesAgo(1)).put("wait_start_time", System.currentTimeMillis() / 1000 - 510);
        OrderDetailActivity activity = open("allot_id", 202);
        long t = System.currentTimeMillis();
        locate(24.9557, 118.3951, t);
        // Two fixes 0.0009 degrees apart give about 100 m, the 0.1 km odometer the server
        // receives.
        locate(24.9566, 118.3951, t + 10000);
        click(activity, R.id.operation_btn);
        confirm();
        // The ending click starts the fee screen for a result; the test builds that screen from
        // the same intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        OrderFeeConfirmActivity fee = Robolectric.buildActivity(OrderFeeConfirmActivity.class, started.intent).setup().get();
        ((EditText) fee.findViewById(R.id.order_fee_tv_tolls)).setText("10");
        ((EditText) fee.findViewById(R.id.order_fee_tv_packing_fee)).setText("5");
        // start price 10 and night fee 0.05 at 81%, plus 3 paid minutes of a 7.5-minute wait, tolls and parking
        assertEquals("24.64", text(fee, R.id.order_fee_tv_pay_fee));
        click(fee, R.id.btn_ok);
        confirm();
        // Once the fee screen finishes, the server holds status 4, and the allot has left
        // RunningAllotWrapper.
        waitFor(fee::isFinishing);
        assertEquals(4, server.order(202).get("status").asInt());
        assertEquals(0.1, server.order(202).get("odometer").asDouble(), 0.01);
        assertEquals(10, server.order(202).get("tolls").asDouble(), 0);
        // the minutes waited, and the start price as sent ("10.0", not the seed's 10)
        assertEquals(450, server.order(202).get("wait_seconds").asDouble(), 2);
        assertEquals("10.0", server.order(202).get("initiate_price").asText());
        assertEquals(0, server.order(202).get("cancelFee").asDouble(), 0);
        assertNull(RunningAllotWrapper.getInstance().findAllotById(202));

        // Hands the fee screen's result back under the original request intent, which moves the
        // detail into the PAY state and shows the fee breakdown.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(fee).getResultIntent());
        waitFor(() -> activity.orderStatus == OrderStatus.PAY);
        assertEquals("未支付", text(activity, R.id.is_pay_status));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fee_detail).getVisibility());
        assertEquals("10.00元", text(activity, R.id.order_fee_tv_tolls_money));
        assertEquals("5.00元", text(activity, R.id.order_fee_tv_packing_fee));
        assertEquals("等待8分钟", text(activity, R.id.order_fee_waitting_min));
        assertEquals("24.64", text(activity, R.id.order_fee_tv_pay_fee));
        // the passenger pays: the push reloads the open detail
        server.order(202).put("status", 5);
        // The server status is set to 5 before the push, so the reload the push triggers finds the
        // order paid.
        jpushPush(pushMessage("pay_allot", "p1", "'allot_id':202"));
        waitFor(() -> "已支付".equals(text(activity, R.id.is_pay_status)));
    }

    @Test
    public void packageOrderEndRefusesTooHighParkingThenFinishes() {
        // 10 minutes and (with no km in the package) about 1.1 km past the 4 h package of 150
        server.order(201).put("status", 2).put("go_time", minutesAgo(250)).put("initiate_km", 0);
        OrderDetailActivity activity = open("allot_id", 201);
        long t = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            // Fixes 0.005 degrees apart and 60 s apart, about 555 m per step, so two steps make
            // about 1.1 km.
            locate(24.9581 + i * 0.005, 118.3902, t + i * 60000);
        }
        // The km fee is derived from the wrapper's own odometer (metres / 1000 × 2.5), so the
        // asserts do not depend on the exact distance.
        double kmFee = RunningAllotWrapper.getInstance().findAllotById(201).getOdometer() / 1000 * 2.5;
        click(activity, R.id.operation_btn);
        confirm();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        ContractCarOrderFeeConfirmActivity fee = Robolectric.buildActivity(ContractCarOrderFeeConfirmActivity.class, intent).setup().get();
        // the package price of 150, the km and 10 minutes at 30 an hour, less commission
        assertEquals(String.format("%.1f", (155 + kmFee) * 0.9), text(fee, R.id.order_fee_tv_pay_fee));
        EditText parking = fee.findViewById(R.id.order_fee_tv_packing_fee);
        // A parking fee of 300 is rejected with the 200 limit message. A lone "." in the field
        // becomes "0.".
        parking.setText("300");
        click(fee, R.id.btn_ok);
        assertEquals("停车费限200.0元以内！", shownMessage());
        parking.setText(".");
        assertEquals("0.", parking.getText().toString());
        parking.setText("50");
        // Parking is added after the commission. The server's money adds it in full: 150 + 5 + 50
        // = 205, plus the km fee.
        assertEquals(String.format("%.1f", (155 + kmFee) * 0.9 + 50), text(fee, R.id.order_fee_tv_pay_fee));
        click(fee, R.id.btn_ok);
        confirm();
        waitFor(fee::isFinishing);
        assertEquals(4, server.order(201).get("status").asInt());
        assertEquals(50, server.order(201).get("parking_fee").asDouble(), 0);
        assertEquals(10, server.order(201).get("out_time").asInt());
        assertEquals(kmFee, server.order(201).get("odometer_fee").asDouble(), 0.01);
        assertEquals(205 + kmFee, server.order(201).get("money").asDouble(), 0.01);
        assertEquals(String.format("%.1f", (155 + kmFee) * 0.9 + 50), server.order(201).get("driver_money").asText());
    }

    /**
     * Ends a hotel order, reopens its detail, and checks that the fee preview shows the fees just
     * entered.
     */
    @Test
    public void hotelOrderPreviewShowsWhatPassengerPays() {
        server.order(203).put("status", 2).put("go_time", minutesAgo(1));
        OrderDetailActivity running = open("allot_id", 203);
        click(running, R.id.operation_btn);
        confirm();
        // The fee screen is built under a comma-decimal locale and the US locale is restored right
        // after, while the later checks still expect 15.50 with a dot.
        Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
        OrderFeeConfirmActivity end = Robolectric.buildActivity(OrderFeeConfirmActivity.class, shadowOf(running).getNextStartedActivityForResult().intent).setup().get();
        Locale.setDefault(Locale.US);
        ((EditText) end.findViewById(R.id.order_fee_tv_tolls)).setText("10");
        ((EditText) end.findViewById(R.id.order_fee_tv_packing_fee)).setText("5.5");
        click(end, R.id.btn_ok);
        confirm();
        waitFor(end::isFinishing);
        OrderDetailActivity activity = open("allot_id", 203);
        assertEquals(View.GONE, activity.findViewById(R.id.map_view).getVisibility());
        assertEquals("南安大酒店    059586000000", text(activity, R.id.Hotel_tv_date));
        click(activity, R.id.tv_save);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        OrderFeePreviewActivity preview = Robolectric.buildActivity(OrderFeePreviewActivity.class, intent).setup().get();
        // the trip's fees, not the seeded 20.00
        assertEquals("15.50", text(preview, R.id.order_fee_tv_pay_fee));
        assertEquals("10.00元", text(preview, R.id.order_fee_tv_tolls));
        assertEquals("5.50元", text(preview, R.id.order_fee_tv_packing_fee));
    }

    /**
     * Waits for the call, since it may start only after an asynchronous answer, then asserts that
     * it is an ACTION_CALL and returns it.
     */
    static Intent dialled(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    @Test
    public void callUsesVirtualNumberElsePassengerPhone() {
        OrderDetailActivity activity = open("allot_id", 201);
        click(activity, R.id.order_detail_call);
        assertTrue(dialled(activity).getDataString().matches("tel:170\\d{8}"));
        // the server gives no number for an order that is not this driver's
        server.order(201).put("driver_id", 2);
        // Both time fields are zeroed, so the second click is handled as a new call.
        activity.lastCallTime = activity.lastDialTime = 0;
        click(activity, R.id.order_detail_call);
        assertEquals("tel:13900000012", dialled(activity).getDataString());
    }

    /**
     * The route screen plans the trip, finishes, and starts GPS navigation, which speaks the total
     * distance. Leaving the navigation screen needs a confirm.
     */
    @Test
    public void locationIconPlansRouteAndNavigationSpeaks() {
        OrderDetailActivity activity = open("allot_id", 201);
        locate(24.9603, 118.3866, System.currentTimeMillis());
        click(activity, R.id.location_icon);
        Intent plan = shadowOf(activity).getNextStartedActivity();
        // still at the start: to the pickup point
        assertEquals(24.9581, plan.getDoubleExtra("end_lat", 0), 1e-4);
        CalculateRouteActivity route = Robolectric.buildActivity(CalculateRouteActivity.class, plan).setup().get();
        // Lets the route calculation finish; the route screen then finishes and hands over to
        // navigation.
        idleFor(0);
        assertTrue(route.isFinishing());
        Intent navi = shadowOf(route).getNextStartedActivity();
        assertTrue(navi.getBooleanExtra("gps", false));
        RouteNaviActivity screen = Robolectric.buildActivity(RouteNaviActivity.class, navi).setup().get();
        assertEquals("开始导航，全程0.4公里", spoken());
        click(screen, R.id.btn_back);
        confirm();
        assertTrue(screen.isFinishing());
    }
}
