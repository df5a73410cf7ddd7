/*
 * Tests the popup screens that push messages open: new apply, new allot, contract car and notice.
 * open sends a push with the current time through jpushPush, then builds the screen from the
 * intent the push handler started. Each screen loads its detail from the backend and speaks a
 * summary, which is read back through spoken(). It then accepts, declines, or closes itself after
 * a countdown, and acceptance is checked on the server's apply record. setUp logs in and drains
 * the started intents so nextStarted() only returns what a push or click starts.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.push.PushLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewOrderPopupTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        loginDriver();
        while (nextStarted() != null) {
            // the login's own screens
        }
    }

    private static <T extends Activity> T open(Class<T> screen, String type, String data) {
        // The message carries the current time as its timestamp; the started intent is consumed to
        // build the screen.
        jpushPush(pushMessage(type, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), data));
        return Robolectric.buildActivity(screen, nextStarted()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String lastSpoken() {
        List<String> spoken = spoken();
        // Returns null when nothing has been spoken yet.
        return spoken.isEmpty() ? null : spoken.get(spoken.size() - 1);
    }

    private static Intent awaitStarted() {
        // nextStarted() consumes the intent, so the lambda keeps the one it got in a one-element
        // array instead of asking again.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static int pushLogLines(String text) throws Exception {
        // PushLog writes one file per day named after the date; the count is the number of lines
        // containing text, or 0 without a file.
        File log = new File(PushLog.logDir, new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".txt");
        return log.exists() ? Files.readAllLines(log.toPath()).stream().mapToInt(l -> l.contains(text) ? 1 : 0).sum() : 0;
    }

    @Test
    public void newApplyShowsSpeaksAndAcceptAssignsTheOrder() {
        // Delivered through getuiPush instead of jpushPush, covering the other push path; 'd':800
        // is shown as "800米".
        getuiPush(pushMessage("new_apply", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), "'apply_id':101,'d':800"));
        NewApplyActivity activity = Robolectric.buildActivity(NewApplyActivity.class, nextStarted()).setup().get();
        waitFor(() -> "南安市政府".equals(text(activity, R.id.new_allot_tv_from_place)));
        assertEquals("南安汽车站", text(activity, R.id.new_allot_tv_to_place));
        assertEquals("800米", text(activity, R.id.new_allot_tv_time));
        assertEquals("即时", text(activity, R.id.new_is_order));
        assertEquals("舒适型,即时用车，从南安市政府到南安汽车站", lastSpoken());

        click(activity, R.id.grab_order_ok);
        // Accepting closes the popup at once, but the detail screen starts only after the server
        // reply, hence awaitStarted.
        assertTrue(activity.isFinishing());
        Intent detail = awaitStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("apply_id", -1));
        assertEquals(5f, detail.getFloatExtra("meter_limit", 0f), 0f);
        // The server's apply is now assigned to driver 1 with status 1.
        assertEquals(1, server.apply(101).get("driver_id").asInt());
        assertEquals(1, server.apply(101).get("status").asInt());
    }

    @Test
    public void takenApplyIsRefusedWithTheServersMessageSpoken() {
        NewApplyActivity activity = open(NewApplyActivity.class, "new_apply", "'apply_id':101");
        waitFor(() -> activity.applyDetail != null);
        // The apply is marked taken by driver 2 after its detail loaded, so accepting fails with
        // the server's message both spoken and shown.
        server.apply(101).put("status", 1).put("driver_id", 2);
        click(activity, R.id.grab_order_ok);
        waitFor(() -> "订单已被抢".equals(lastSpoken()));
        assertEquals("订单已被抢", shownMessage());
        assertNull(nextStarted());
    }

    @Test
    public void applyClosesOnDeclineOrAfterItsCountdown() {
        NewApplyActivity declined = open(NewApplyActivity.class, "new_apply", "'apply_id':101");
        click(declined, R.id.new_allot_tv_cancel);
        assertTrue(declined.isFinishing());
        assertEquals("已放弃该订单", lastSpoken());
        // path returns a missing node when driver_id is absent, and asInt gives 0 for it, so
        // declining assigned nobody.
        assertEquals(0, server.apply(101).path("driver_id").asInt());

        // each tick is posted 1 s after the last one ran, so 60 ticks take a little over 60 s
        NewApplyActivity ignored = open(NewApplyActivity.class, "new_apply", "'apply_id':101");
        idleFor(1000);
        // One second in, the OK label counts down from 60 to 59.
        assertEquals("确定(59)", text(ignored, R.id.new_allot_tv_ok));
        // After 58 s the popup is still open, and by 63 s it has closed.
        idleFor(57000);
        assertFalse(ignored.isFinishing());
        idleFor(5000);
        assertTrue(ignored.isFinishing());
    }

    @Test
    public void failedDetailRequestsAreRetriedOnce() throws Exception {
        // The day's log file is shared across tests, so only lines added after this baseline are
        // counted.
        int before = pushLogLines("request error");
        // Neither apply id is known to the server, so each screen's detail request fails; two
        // screens with one retry each log 4 lines.
        open(NewApplyActivity.class, "new_apply", "'apply_id':999");
        open(ContractCarApplyActivity.class, "new_baoche", "'apply_id':998");
        waitFor(() -> {
            try {
                return pushLogLines("request error") - before == 4;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The extra idle time and sleep give any third attempt time to log before the count is
        // checked again.
        idleFor(500);
        Thread.sleep(300);
        idleFor(500);
        assertEquals(4, pushLogLines("request error") - before);
    }

    @Test
    public void newAllotShowsSpeaksAndOkOpensTheOrder() {
        NewAllotActivity activity = open(NewAllotActivity.class, "new_allot", "'allot_id':201,'d':1500");
        waitFor(() -> "南安大酒店".equals(text(activity, R.id.new_allot_tv_from_place)));
        // 'd':1500 is shown as 1.5公里.
        assertEquals("1.5公里", text(activity, R.id.new_allot_tv_distance));
        assertEquals("类型：舒适型", text(activity, R.id.use_car_type_tv));
        // Only the start and end of the spoken text are checked, since its middle varies.
        assertTrue(lastSpoken(), lastSpoken().startsWith("舒适型,新派单，") && lastSpoken().endsWith("13:00，从南安大酒店到"));
        click(activity, R.id.grab_order_ok);
        assertTrue(activity.isFinishing());
        // Unlike accept, OK on an allot starts the detail screen synchronously, so nextStarted()
        // is read at once.
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("allot_id", -1));
    }

    @Test
    public void newAllotClosesOnCloseTimeoutOrLoadError() {
        NewAllotActivity closed = open(NewAllotActivity.class, "new_allot", "'allot_id':202");
        waitFor(() -> closed.allotDetail != null);
        click(closed, R.id.new_allot_tv_cancel);
        assertTrue(closed.isFinishing());

        // A new_baoche_auto push also opens NewAllotActivity, which closes between 58 and 63 s if
        // left alone.
        NewAllotActivity timedOut = open(NewAllotActivity.class, "new_baoche_auto", "'allot_id':202");
        waitFor(() -> timedOut.allotDetail != null);
        idleFor(58000);
        assertFalse(timedOut.isFinishing());
        idleFor(5000);
        assertTrue(timedOut.isFinishing());

        NewAllotActivity missing = open(NewAllotActivity.class, "new_allot", "'allot_id':999");
        // An unknown allot makes the popup close itself without starting any screen.
        waitFor(missing::isFinishing);
        assertNull(nextStarted());
    }

    @Test
    public void contractCarShowsSpeaksAndAcceptAssignsTheOrder() {
        ContractCarApplyActivity activity = open(ContractCarApplyActivity.class, "new_baoche", "'apply_id':107,'d':300");
        // A contract car shows its duration in the destination field and a start time of 08:00.
        waitFor(() -> "8小时包车".equals(text(activity, R.id.new_allot_tv_to_place)));
        assertEquals("南安成功广场", text(activity, R.id.new_allot_tv_from_place));
        assertEquals("包车", text(activity, R.id.new_is_order));
        assertEquals("300米", text(activity, R.id.new_allot_tv_distance));
        assertTrue(text(activity, R.id.new_allot_tv_time).contains("08:00 - "));
        assertTrue(lastSpoken(), lastSpoken().startsWith("商务型,8小时包车，") && lastSpoken().contains("8点0分到"));

        click(activity, R.id.grab_order_ok);
        assertTrue(activity.isFinishing());
        Intent detail = awaitStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(107, detail.getIntExtra("apply_id", -1));
        // The start hour and meter limit are passed on to the detail screen.
        assertEquals(8, detail.getIntExtra("initiate_hour", -1));
        assertEquals(5f, detail.getFloatExtra("meter_limit", 0f), 0f);
        assertEquals(1, server.apply(107).get("driver_id").asInt());
    }

    @Test
    public void contractCarClosesOnDeclineOrAfterItsCountdown() {
        ContractCarApplyActivity declined = open(ContractCarApplyActivity.class, "new_baoche", "'apply_id':107");
        click(declined, R.id.new_allot_tv_cancel);
        assertTrue(declined.isFinishing());
        assertEquals("已放弃该订单", lastSpoken());

        ContractCarApplyActivity ignored = open(ContractCarApplyActivity.class, "new_baoche", "'apply_id':107");
        idleFor(58000);
        assertFalse(ignored.isFinishing());
        idleFor(5000);
        assertTrue(ignored.isFinishing());
        // An ignored contract car is never assigned on the server.
        assertEquals(0, server.apply(107).path("driver_id").asInt());
    }

    @Test
    public void noticeShowsSpeaksAndClosesOnOkOrCountdown() {
        NewNoticeActivity notice = open(NewNoticeActivity.class, "new_notice", "'content':'明天车辆年检'");
        assertEquals("明天车辆年检", text(notice, R.id.new_noti_message));
        assertEquals("新通知：明天车辆年检", lastSpoken());
        idleFor(1000);
        // The notice countdown shows 54 after 1 s, and the popup closes between 53 and 58 s.
        assertEquals("确定(54)", text(notice, R.id.new_noti_message_ok));
        idleFor(52000);
        assertFalse(notice.isFinishing());
        idleFor(5000);
        assertTrue(notice.isFinishing());

        NewNoticeActivity read = open(NewNoticeActivity.class, "new_notice", "'content':'请安全驾驶'");
        // OK on a notice closes it immediately.
        click(read, R.id.new_noti_message_ok);
        assertTrue(read.isFinishing());
    }
}
