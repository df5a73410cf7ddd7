/*
 * Drives the main tabbed screen against an in-process backend and checks what each tab shows and
 * which screens its rows and buttons open. Each test builds the activity with main(), then edits
 * server.state, the backend's JSON document, to change what the app's next request gets back.
 * Replies arrive asynchronously, so results are polled with waitFor, or given a fixed idleFor when
 * nothing should change. Started screens are popped from the activity's shadow in start order, so
 * each click is checked before the next one is made.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static com.ralsaria.nan_an_driver.activity.MainFragmentActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.activity.BalanceActivity;
import com.ralsaria.nan_an_driver.activity.LoginActivity;
import com.ralsaria.nan_an_driver.activity.MainFragmentActivity;
import com.ralsaria.nan_an_driver.activity.MineInfomationActivity;
import com.ralsaria.nan_an_driver.activity.MoreAboutActivity;
import com.ralsaria.nan_an_driver.activity.MoreProposalActivity;
import com.ralsaria.nan_an_driver.activity.NoticeActivity;
import com.ralsaria.nan_an_driver.activity.OrderDetailActivity;
import com.ralsaria.nan_an_driver.activity.PaywebActivity;
import com.ralsaria.nan_an_driver.activity.RevenueActivity;
import com.ralsaria.nan_an_driver.activity.SysImageActivity;
import com.ralsaria.nan_an_driver.entity.OrderMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Created fresh for every test; tests edit its state before a reload so the reply changes.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        // Static, so a test that exits the app (logout, forced update) would otherwise carry the
        // flag into the next test in the same JVM.
        MyApplication.isExiting = false;
    }

    /**
     * Appends count copies of the first seeded order as the driver's own (driver_id 1), with
     * apply_ids from 300 and allot_ids from 400; count 12 gives apply_ids 300 to 311. Element 0 is
     * the template, so the orders array must not be empty.
     */
    private void addOrders(int count, int status) {
        ArrayNode orders = (ArrayNode) server.state.get("orders");
        for (int i = 0; i < count; i++) {
            orders.add(((ObjectNode) orders.get(0)).deepCopy().put("apply_id", 300 + i).put("start_time", "2025-05-01 08:00:00")
                    .put("allot_id", 400 + i).put("driver_id", 1).put("status", status));
        }
    }

    /**
     * Pops the next started intent and returns its target class; fails with NullPointerException
     * if nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Sends down at y 10, then move and up at y to, to the view that wraps the list. The test
     * below shows a drag to 20 leaves the rows alone while 300 reloads.
     */
    private static void pull(ListView list, float to) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50, action == MotionEvent.ACTION_DOWN ? 10 : to, 0));
        }
    }

    @Test
    public void homeShowsDriverAndOrdersAndOpensOne() {
        MainFragmentActivity activity = main().get();
        View home = activity.findViewById(R.id.fragment_homepage);
        // the cached detail may show the name first; the rating comes with the detail reply
        waitFor(() -> "林志强".equals(((TextView) home.findViewById(R.id.driver_name)).getText().toString())
                && ((RatingBar) home.findViewById(R.id.order_ratingbar)).getRating() == 4.5f);
        // The head image counts as loaded once its drawable reports an intrinsic width of 64.
        waitFor(() -> ((ImageView) home.findViewById(R.id.mine_iv_head)).getDrawable().getIntrinsicWidth() == 64);
        ListView list = list(activity, R.id.fragment_homepage);
        // the driver's own orders only, each opened by its allot_id
        assertEquals(2, rows(activity, R.id.fragment_homepage));
        // Builds row 0 straight from the adapter, so the check does not depend on the list having
        // been laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("南安大酒店", ((TextView) row.findViewById(R.id.main_order_item_tv_from_place)).getText().toString());
        assertEquals("4小时包车", ((TextView) row.findViewById(R.id.main_order_item_tv_to_place)).getText().toString());
        // The click must open the detail for row 0's allot_id, which is 201 for the first seeded
        // order.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(201, detail.getIntExtra("allot_id", 0));
    }

    @Test
    public void homePullsToRefreshAndLoadsMore() {
        MainFragmentActivity activity = main().get();
        ListView list = list(activity, R.id.fragment_homepage);
        // Brings the driver's orders to 14 (2 seeded plus 12). A reload shows 10 of them, and
        // load-more brings the list to 14, which puts the page size at 10.
        addOrders(12, 1);
        // A short drag must not refresh: after half a second the list still shows only the 2 rows
        // it started with.
        pull(list, 20);
        idleFor(500);
        assertEquals(2, rows(activity, R.id.fragment_homepage));
        pull(list, 300);
        waitFor(() -> rows(activity, R.id.fragment_homepage) == 10);
        // The last adapter row is the footer that holds the load-more control.
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.ref);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertTrue(more.performClick());
        waitFor(() -> rows(activity, R.id.fragment_homepage) == 14);
        // The second page brought only 4 rows, fewer than a full page of 10, so the footer hides
        // the control.
        assertEquals(View.GONE, more.getVisibility());
        // The home cache holds all 14 rows, so load-more appends to the cached list instead of
        // replacing it.
        assertEquals(14, new com.ralsaria.nan_an_driver.util.CacheDataUtil<OrderMain>().getList(ApiConstants.homeOrderKey(), OrderMain[].class).size());
        // a list with no rows shows the empty header
        server.state.withArray("orders").removeAll();
        pull(list, 300);
        waitFor(() -> rows(activity, R.id.fragment_homepage) == 0);
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.empty_ll).getVisibility());
    }

    @Test
    public void failedLoadMoreLoadsTheSamePageAgain() {
        MainFragmentActivity activity = main().get();
        ListView list = list(activity, R.id.fragment_homepage);
        addOrders(12, 1);
        pull(list, 300);
        waitFor(() -> rows(activity, R.id.fragment_homepage) == 10);
        View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.ref);
        // an order the server cannot list makes it answer with an error
        ArrayNode orders = (ArrayNode) server.state.get("orders");
        orders.addObject();
        assertTrue(more.performClick());
        // The error message must be shown. Removing the empty order and clicking again must reach
        // 14, which proves the failed second page is asked for again and not skipped.
        waitFor(() -> "参数错误".equals(shownMessage()));
        orders.remove(orders.size() - 1);
        assertTrue(more.performClick());
        waitFor(() -> rows(activity, R.id.fragment_homepage) == 14);
    }

    @Test
    public void tabTitleButtonsAreWired() {
        MainFragmentActivity activity = main().get();
        // Every tab's title bar must have both its back and ok buttons wired to listeners.
        for (int tab : new int[]{R.id.fragment_homepage, R.id.fragment_publish, R.id.fragment_mine, R.id.fragment_more}) {
            assertTrue(activity.findViewById(tab).findViewById(R.id.btn_back).hasOnClickListeners());
            assertTrue(activity.findViewById(tab).findViewById(R.id.btn_ok).hasOnClickListeners());
        }
    }

    @Test
    public void workButtonGoesOnAndOffDuty() {
        MainFragmentActivity activity = main().get();
        Button work = (Button) activity.findViewById(R.id.work_btn);
        TextView state = (TextView) activity.findViewById(R.id.listview_txt);
        // The button starts with the go-on-duty label. Each click flips the label and the status
        // text, and the backend's work_status goes to 1 while on duty and back to 0.
        waitFor(() -> "上班".equals(work.getText().toString()));
        assertTrue(work.performClick());
        waitFor(() -> "下班".equals(work.getText().toString()));
        assertEquals("听单中", state.getText().toString());
        assertEquals(1, server.driver(PHONE).get("detail").get("work_status").asInt());
        assertTrue(work.performClick());
        waitFor(() -> "上班".equals(work.getText().toString()));
        assertEquals("已下班", state.getText().toString());
        assertEquals(0, server.driver(PHONE).get("detail").get("work_status").asInt());
    }

    @Test
    public void ordersTabListsDriverOrdersAndRefreshesOnBroadcast() {
        MainFragmentActivity activity = main().get();
        // The seeded state gives the orders tab 5 rows. An added order with status 6 shows up only
        // after the refresh broadcast.
        waitFor(() -> rows(activity, R.id.fragment_publish) == 5);
        addOrders(1, 6);
        activity.sendBroadcast(new Intent("com.ralsaria.nan_an_driver.refresh_view_from_broadcast"));
        waitFor(() -> rows(activity, R.id.fragment_publish) == 6);
    }

    @Test
    public void mineTabShowsCompanyAndOpensItsScreens() {
        MainFragmentActivity activity = main().get();
        View mine = activity.findViewById(R.id.fragment_mine);
        // No wait is needed here: the company name is already set when the activity is built.
        assertEquals("南安顺达汽车租赁有限公司", ((TextView) mine.findViewById(R.id.mine_tv_company)).getText().toString());
        ImageView head = (ImageView) mine.findViewById(R.id.mine_iv_head);
        // The head counts as loaded once Picasso has set its own drawable; the class is matched by
        // name only.
        waitFor(() -> head.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        // Parallel arrays: clicking ids[i] must start screens[i]. started() pops each intent, so
        // every check sees only its own click.
        int[] ids = {R.id.rlayout_informaiton, R.id.mine_rl_revenue, R.id.mine_rl_notice, R.id.mine_rl_balance, R.id.mine_iv_head};
        Class<?>[] screens = {MineInfomationActivity.class, RevenueActivity.class, NoticeActivity.class, BalanceActivity.class, SysImageActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(mine.findViewById(ids[i]).performClick());
            assertEquals(screens[i].getName(), started(activity));
        }
    }

    @Test
    public void moreTabOpensAboutFeedbackAndHelp() throws Exception {
        MainFragmentActivity activity = main().get();
        View more = activity.findViewById(R.id.fragment_more);
        assertTrue(more.findViewById(R.id.more_rl_about).performClick());
        assertEquals(MoreAboutActivity.class.getName(), started(activity));
        // Robolectric records started activities without launching them, so each target screen is
        // built separately to check its contents.
        Activity about = Robolectric.buildActivity(MoreAboutActivity.class).setup().get();
        assertEquals("版本：1.0", ((TextView) about.findViewById(R.id.about_tv_version)).getText().toString());

        assertTrue(more.findViewById(R.id.more_rl_proposel).performClick());
        assertEquals(MoreProposalActivity.class.getName(), started(activity));
        Activity proposal = Robolectric.buildActivity(MoreProposalActivity.class).setup().get();
        // Submitting with no content shows the empty-content message and keeps the screen open.
        click(proposal, R.id.proposal_submit);
        idleFor(300);
        assertEquals(proposal.getString(R.string.str_proposel_content_empty), shownMessage());
        ((TextView) proposal.findViewById(R.id.proposal_content)).setText(" 希望增加夜间模式 ");
        click(proposal, R.id.proposal_submit);
        waitFor(proposal::isFinishing);
        assertEquals("希望增加夜间模式", server.state.get("proposals").get(0).get("content").asText());

        assertTrue(more.findViewById(R.id.more_rl_help).performClick());
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaywebActivity.class.getName(), help.getComponent().getClassName());
        // Built from the recorded intent, so the web screen loads the URL that the intent carries.
        Activity web = Robolectric.buildActivity(PaywebActivity.class, help).setup().get();
        assertEquals(ApiConstants.helpUrl, shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        // The help URL must also serve the help page text.
        try (InputStream in = new URL(ApiConstants.helpUrl).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("司机帮助中心"));
        }
    }

    @Test
    public void logoutReturnsToLoginAndUnbindsPush() {
        ActivityController<MainFragmentActivity> controller = main();
        MainFragmentActivity activity = controller.get();
        // Waits for the push bind made at startup, so the later unbind has an entry to remove.
        waitFor(() -> server.driver(PHONE).get("binds").size() == 1);
        assertTrue(activity.findViewById(R.id.more_rl_logout).performClick());
        clickYes();
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertFalse(MyApplication.getInstance().isLogin());
        assertTrue(activity.isFinishing());
        // The binds are checked only after the lifecycle has been driven through destroy, and the
        // count must drop to 0.
        controller.pause().stop().destroy();
        waitFor(() -> server.driver(PHONE).get("binds").size() == 0);
    }

    /**
     * Waits for an alert other than previous, passing over progress dialogs such as the download
     * one, and returns it. A null previous accepts any alert.
     */
    private static AlertDialog alertAfter(AlertDialog previous) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateCheckOffersDownloadsAndInstalls() {
        ObjectNode version = (ObjectNode) server.state.get("version");
        // The check reports no update at version_code 1 but offers one at 21, so the app's own
        // version code is at least 1 and below 21.
        version.put("version_code", 1);
        MainFragmentActivity activity = main().get();
        View update = activity.findViewById(R.id.more_rl_update);
        assertTrue(update.performClick());
        AlertDialog latest = alertAfter(null);
        assertEquals(activity.getString(R.string.str_update_nofounded), shadowOf(latest).getMessage().toString());
        assertTrue(latest.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // a newer version: OK downloads the APK from the stand-in and hands it to the installer
        version.put("version_code", 21);
        assertTrue(update.performClick());
        AlertDialog offer = alertAfter(latest);
        assertEquals(version.get("tips").asText(), shadowOf(offer).getMessage().toString());
        assertTrue(offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick());
        // A one-element array lets the lambda keep the intent it polled. Each nextStarted call
        // pops an intent, so starts that are not the install view are dropped while waiting.
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = nextStarted()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The downloaded APK handed to the installer must be the full 4096 bytes.
        assertEquals(4096, new File(install[0].getData().getPath()).length());
        // a forced update: cancel leaves the screen
        version.put("force", true);
        assertTrue(update.performClick());
        assertTrue(alertAfter(offer).getButton(AlertDialog.BUTTON_NEGATIVE).performClick());
        waitFor(activity::isFinishing);
    }
}
