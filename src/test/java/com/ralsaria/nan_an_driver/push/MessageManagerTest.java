/*
 * Feeds push messages through both push channels, getuiPush and jpushPush, and checks what each
 * message type makes the app do: open a popup screen, post a notification, rewrite cached orders,
 * send refresh broadcasts, speak a prompt or upload a log. pushMessage builds a message from a
 * type, a flag and extra fields. The flag doubles as the send time when it is a timestamp, and the
 * expiry test relies on that. setUp logs in and drains the screens the login started, so
 * nextStarted sees only starts caused by pushes.
 */
package com.ralsaria.nan_an_driver.push;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Environment;

import com.amap.api.location.AMapLocation;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.activity.ContractCarApplyActivity;
import com.ralsaria.nan_an_driver.activity.NewAllotActivity;
import com.ralsaria.nan_an_driver.activity.NewApplyActivity;
import com.ralsaria.nan_an_driver.activity.NewNoticeActivity;
import com.ralsaria.nan_an_driver.activity.OrderDetailActivity;
import com.ralsaria.nan_an_driver.db.entity.LocationBean;
import com.ralsaria.nan_an_driver.entity.OrderMine;
import com.ralsaria.nan_an_driver.service.MyService;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.GpsLogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MessageManagerTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        loginDriver();
        // The loop body is empty on purpose: each call pops one queued intent until none are left.
        while (nextStarted() != null) {
            // the login's own screens
        }
    }

    /**
     * Formats the current time minus seconds as yyyy-MM-dd HH:mm:ss. The 1000L keeps the
     * multiplication in long.
     */
    private static String secondsAgo(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - seconds * 1000L));
    }

    /**
     * Pops the next start and checks its class and its int extra. -1 stands for a missing extra,
     * so passing -1 asserts the extra is absent. FLAG_ACTIVITY_NEW_TASK is required because pushes
     * start screens from a non-activity context.
     */
    private static Intent assertStarted(Class<?> screen, String extra, int value) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getIntExtra(extra, -1));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    @Test
    public void serviceStartBindsGetuiClientIdThroughPushBind() {
        // Creating the service binds the push client. The client id kept in the "getui"
        // preferences must be sent as both user_id and channel_id, and bind_flag becomes "ok" once
        // the bind succeeds.
        Robolectric.buildService(MyService.class).create();
        JsonNode binds = server.driver(PHONE).get("binds");
        waitFor(() -> binds.size() == 1);
        String cid = RuntimeEnvironment.getApplication().getSharedPreferences("getui", Context.MODE_PRIVATE).getString("clientid", null);
        assertEquals(cid, binds.get(0).get("user_id").asText());
        assertEquals(cid, binds.get(0).get("channel_id").asText());
        waitFor(() -> "ok".equals(PreferenceHelper.getInstance().getString("bind_flag")));
    }

    @Test
    public void getuiApplyOpensPopupLogsItAndItsJPushCopyIsDropped() throws Exception {
        String message = pushMessage("new_apply", secondsAgo(5), "'apply_id':101,'d':800,'from_lon':118.38,'from_lat':24.96,'reservation':'1'");
        getuiPush(message);
        Intent intent = assertStarted(NewApplyActivity.class, "apply_id", 101);
        assertEquals(800, intent.getIntExtra("distance", -1));
        assertEquals(118.38, intent.getDoubleExtra("longitude", 0), 1e-9);
        assertEquals(24.96, intent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(1, intent.getIntExtra("reservation", 0));
        // The identical message arriving over the other channel starts nothing, so each message is
        // handled only once.
        jpushPush(message);
        assertNull(nextStarted());
        // Push messages go to one log file per day, named by date, and getui entries carry their
        // own prefix.
        File log = new File(PushLog.logDir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").contains("个推：\n" + message));
    }

    @Test
    public void getuiPushWaitsTwoSecondsWithoutHoldingTheMainThread() {
        long start = System.currentTimeMillis();
        getuiPush(pushMessage("new_allot", "g1", "'allot_id':201"));
        // getuiPush must return in under a second, so the two-second wait does not block the
        // caller. The popup has still been started by the time it is checked.
        assertTrue(System.currentTimeMillis() - start < 1000);
        assertStarted(NewAllotActivity.class, "allot_id", 201);
    }

    @Test
    public void staleAppliesAreDroppedBySysParamsExpiry() {
        ((ObjectNode) server.state.get("sys_params")).put("apply_expire_sec", 30);
        // The parameters are fetched asynchronously, so the test waits until the new 30-second
        // expiry is in place before pushing.
        SysParamsManager.getInstance().requestSysParams();
        waitFor(() -> SysParamsManager.getInstance().getSysParams().getApply_expire_sec() == 30);
        // With a 30-second expiry, a message 45 seconds old is dropped and one 20 seconds old
        // opens its popup.
        jpushPush(pushMessage("new_apply", secondsAgo(45), "'apply_id':101"));
        assertNull(nextStarted());
        jpushPush(pushMessage("new_apply", secondsAgo(20), "'apply_id':101"));
        assertStarted(NewApplyActivity.class, "apply_id", 101);
        // older than a day is not taken as stale
        jpushPush(pushMessage("new_apply_auto", secondsAgo(25 * 3600), "'apply_id':101"));
        assertStarted(NewApplyActivity.class, "apply_id", 101);
    }

    @Test
    public void orderPushesOpenTheirPopups() {
        // new_allot and new_baoche_auto open the allot popup by allot_id, and new_baoche opens the
        // contract-car apply popup by apply_id. new_notice passes only the content, so apply_id is
        // absent.
        jpushPush(pushMessage("new_allot", "a1", "'allot_id':201,'d':1500"));
        assertStarted(NewAllotActivity.class, "allot_id", 201);
        jpushPush(pushMessage("new_baoche_auto", "a2", "'allot_id':201"));
        assertStarted(NewAllotActivity.class, "allot_id", 201);
        jpushPush(pushMessage("new_baoche", "a3", "'apply_id':107,'d':300"));
        assertStarted(ContractCarApplyActivity.class, "apply_id", 107);
        jpushPush(pushMessage("new_notice", "a4", "'content':'明天车辆年检'"));
        assertEquals("明天车辆年检", assertStarted(NewNoticeActivity.class, "apply_id", -1).getStringExtra("content"));
        // unknown types, and any message while logged out, are ignored
        jpushPush(pushMessage("new_thing", "a5", "'allot_id':201"));
        // Turning off the stored login flag must silence every push, even a type that is normally
        // handled.
        PreferenceHelper.getInstance().putBoolean("is_login", false);
        jpushPush(pushMessage("new_allot", "a6", "'allot_id':201"));
        assertNull(nextStarted());
    }

    @Test
    public void statusPushesNotifyUpdateTheCachedOrdersAndRefresh() {
        // Seeds the mine-order cache with orders 201 to 204, all at status 1, so the status pushes
        // have cached rows to rewrite.
        List<OrderMine> mine = new ArrayList<>();
        for (int id : new int[]{201, 202, 203, 204}) {
            OrderMine o = new OrderMine();
            o.setAllot_id(id);
            o.setStatus(1);
            mine.add(o);
        }
        new CacheDataUtil<OrderMine>().save(ApiConstants.mineOrderKey(), mine);
        jpushPush(pushMessage("pay_allot", "s1", "'allot_id':201"));
        jpushPush(pushMessage("appraisal", "s2", "'apply_id':104,'allot_id':203"));
        jpushPush(pushMessage("stop_allot", "s3", "'allot_id':202"));
        jpushPush(pushMessage("alert_allot", "s4", "'allot_id':204"));
        // The four status pushes send three refresh broadcasts between them, and start_allot adds
        // none.
        assertEquals(3, refreshes());
        jpushPush(pushMessage("start_allot", "s5", "'allot_id':204"));
        assertEquals(3, refreshes());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Four notifications, keyed by allot_id, except for appraisal, which is keyed by its
        // apply_id 104. Each one opens the order detail.
        assertEquals(4, shadowOf(nm).size());
        assertEquals("订单已支付", shadowOf(shadowOf(nm).getNotification(201)).getContentTitle().toString());
        assertOpensDetail(shadowOf(nm).getNotification(201), "allot_id", 201);
        assertOpensDetail(shadowOf(nm).getNotification(104), "apply_id", 104);
        assertOpensDetail(shadowOf(nm).getNotification(202), "allot_id", 202);
        assertOpensDetail(shadowOf(nm).getNotification(204), "allot_id", 204);

        List<OrderMine> after = new CacheDataUtil<OrderMine>().getList(ApiConstants.mineOrderKey(), OrderMine[].class);
        int[] status = new int[4];
        for (int i = 0; i < 4; i++) {
            status[i] = after.get(i).getStatus();
        }
        // Pay, appraisal and stop set 201, 203 and 202 to 6, while 204, touched by alert_allot and
        // start_allot, ends at 2.
        assertArrayEquals(new int[]{6, 6, 6, 2}, status);

        // new_allot_auto opens the order's detail, resets cached order 202 (index 1) to status 1,
        // sends one more refresh and speaks a prompt.
        jpushPush(pushMessage("new_allot_auto", "s6", "'allot_id':202"));
        assertStarted(OrderDetailActivity.class, "allot_id", 202);
        assertEquals(1, (int) new CacheDataUtil<OrderMine>().getList(ApiConstants.mineOrderKey(), OrderMine[].class).get(1).getStatus());
        assertEquals(4, refreshes());
        assertEquals("您有新的派单，已为您打开订单", spoken().get(spoken().size() - 1));
        jpushPush(pushMessage("new_allot_fail", "s7", "'apply_id':101"));
        assertEquals("抢单失败，订单已被接走", spoken().get(spoken().size() - 1));
        // bind_company writes the company id and name into the in-memory driver detail.
        jpushPush(pushMessage("bind_company", "s8", "'company_id':'12','name':'泉州快车公司'"));
        assertEquals("泉州快车公司", MyApplication.getInstance().getDriverDetail().getCompany_name());
        assertEquals("12", MyApplication.getInstance().getDriverDetail().getCompany_id());
    }

    private static void assertOpensDetail(Notification notification, String extra, int id) {
        // Reads the intent wrapped by the notification's PendingIntent through its shadow.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getIntExtra(extra, -1));
    }

    /**
     * Counts every refresh broadcast the application has sent so far in the test, so the result
     * grows as the test goes on.
     */
    private static int refreshes() {
        int n = 0;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.ralsaria.nan_an_driver.refresh_view_from_broadcast".equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void logPushesSendTheDaysPushLogAndTheGpsLog() {
        // A gpl message with no extra fields uploads today's push log. The upload already contains
        // this very message, so the message is logged before the upload is made.
        getuiPush(pushMessage("gpl", "l1", null));
        waitFor(() -> server.driver(PHONE).path("logs").size() == 1);
        JsonNode log = server.driver(PHONE).get("logs").get(0);
        assertEquals("pushLog", log.get("type").asText());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), log.get("date").asText());
        assertTrue(log.get("content").asText().contains("个推：\n" + pushMessage("gpl", "l1", null)));
        // a GPS log as GpsLogUtil writes it, to mounted storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Location fix = new Location("gps");
        fix.setLatitude(24.9557);
        GpsLogUtil.getInstance().saveGpsInfo(PHONE, new AMapLocation(fix), 100, 100, 0, 36, new LocationBean());
        // Builds JSON with double quotes. The uploaded entry takes its date from field i, and its
        // content holds the latitude line just written.
        jpushPush("{'type':'ggl','flag':'l2','i':'2025-06-01'}".replace('\'', '"'));
        waitFor(() -> server.driver(PHONE).get("logs").size() == 2);
        log = server.driver(PHONE).get("logs").get(1);
        assertEquals("gpsLog", log.get("type").asText());
        assertEquals("2025-06-01", log.get("date").asText());
        assertTrue(log.get("content").asText().contains("纬度：24.9557"));
    }

    @Test
    public void speechIsSilencedByTheTtsPreference() {
        PreferenceHelper.getInstance().putBoolean("tts", false);
        jpushPush(pushMessage("new_allot_fail", "t1", "'apply_id':101"));
        assertTrue(spoken().isEmpty());
        PreferenceHelper.getInstance().putBoolean("tts", true);
        jpushPush(pushMessage("new_allot_fail", "t2", "'apply_id':101"));
        // Speech turned off is skipped, not queued: turning it back on yields exactly the one
        // later prompt.
        assertEquals(List.of("抢单失败，订单已被接走"), spoken());
    }
}
