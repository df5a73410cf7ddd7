/*
 * Exercises the list screens built on MyListActivity (withdraw history, revenue and notices)
 * against arrays held by the backend server. open builds a screen with the same kind of intent its
 * callers send and waits until its adapter holds an exact row count. row builds one row from that
 * adapter for field checks. Tests change the server data in place, then call onRefresh or
 * onLoadMore to see the screen reload, page, or keep cached rows.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static com.ralsaria.nan_an_driver.activity.BalanceActivityTest.text;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.entity.Revenue;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MyListActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        loginDriver();
    }

    /** Opens a list screen as the Mine tab or the withdraw screen does and waits for its rows. */
    private static <A extends MyListActivity<?>> A open(Class<A> type, int rows) {
        // The type bound lets open return the concrete screen while reading adapter through
        // MyListActivity.
        A activity = Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
        waitFor(() -> activity.adapter.getCount() == rows);
        return activity;
    }

    private static View row(MyListActivity<?> activity, int position) {
        // A null convertView makes the adapter build a new row for each call.
        return activity.adapter.getView(position, null, activity.listView);
    }

    @Test
    public void withdrawHistoryShowsRecordsAndReloadsOnPullDown() {
        WithdrawHistoryActivity activity = open(WithdrawHistoryActivity.class, 2);
        View row = row(activity, 0);
        assertEquals("05-25 16:00", text(row, R.id.withdraw_order_time));
        assertEquals("已拒绝", text(row, R.id.withdraw_order_status));
        // A refused record has an empty pay time, shown as an empty string.
        assertEquals("", text(row, R.id.withdraw_pay_time));
        assertEquals("200.0 元", text(row, R.id.withdraw_order_amount));
        assertEquals("已打款", text(row(activity, 1), R.id.withdraw_order_status));
        ((ArrayNode) server.driver(PHONE).get("withdraws")).insertObject(0).put("id", 3).put("money", 100).put("status", 0)
                .put("order_time", "2025-06-01 08:00:00").put("pay_time", "");
        activity.onRefresh();
        waitFor(() -> activity.adapter.getCount() == 3);
        assertEquals("处理中", text(row(activity, 0), R.id.withdraw_order_status));
    }

    @Test
    public void revenuePagesAndKeepsCachedRowsWhenReplyFails() {
        ArrayNode revenue = (ArrayNode) server.driver(PHONE).get("revenue");
        // Adds 12 copies of the third record, with apply numbers P0 to P11, for 15 records in
        // total; the first page shows 10.
        for (int i = 0; i < 12; i++) {
            revenue.add(((ObjectNode) revenue.get(2)).deepCopy().put("apply_number", "P" + i));
        }
        RevenueActivity activity = open(RevenueActivity.class, 10);
        View row = row(activity, 0);
        assertEquals("P20250530005", text(row, R.id.revenue_tv_apply_number));
        assertEquals("8.2", text(row, R.id.revenue_tv_odometer));
        assertEquals("34.20", text(row, R.id.revenue_tv_money));
        assertEquals("05-30 14:05", text(row, R.id.revenue_tv_go_time));
        // a failed load-more is asked for again, not skipped
        server.driver(PHONE).remove("revenue");
        activity.onLoadMore();
        waitFor(() -> "参数错误".equals(shownMessage()));
        server.driver(PHONE).set("revenue", revenue);
        activity.onLoadMore();
        // The retried page brings the last 5 rows (15 in all), ending with P11, and the cache
        // holds all 15.
        waitFor(() -> activity.adapter.getCount() == 15);
        assertEquals("P11", text(row(activity, 14), R.id.revenue_tv_apply_number));
        assertEquals(15, new CacheDataUtil<Revenue>().getList(ApiConstants.revenueKey(), Revenue[].class).size());
        // with the login expired the screen still shows the cached rows
        server.reset();
        RevenueActivity again = open(RevenueActivity.class, 15);
        waitFor(() -> "登录已过期，请重新登录".equals(shownMessage()));
        assertEquals(15, again.adapter.getCount());
    }

    @Test
    public void noticesListedAndNoNoticeTextWhenEmpty() {
        NoticeActivity activity = open(NoticeActivity.class, 3);
        View row = row(activity, 0);
        assertEquals("05-30 09:00", text(row, R.id.mine_message_tv_time));
        assertTrue(text(row, R.id.mine_message_tv_content).startsWith("端午期间"));
        View empty = activity.findViewById(R.id.listview_txt);
        assertEquals(View.GONE, empty.getVisibility());
        ((ArrayNode) server.state.get("notices")).removeAll();
        activity.onRefresh();
        waitFor(() -> activity.adapter.getCount() == 0);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // The cast selects the Activity overload of text, which searches the whole window.
        assertEquals("暂无通知", text((Activity) activity, R.id.listview_txt));
        assertNull(activity.findViewById(R.id.empty_ll)); // not the shared "暂无数据" as well
    }
}
