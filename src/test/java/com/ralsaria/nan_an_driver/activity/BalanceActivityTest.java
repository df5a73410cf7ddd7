/*
 * Checks the driver's wallet screen and the withdraw screen reached from it, against the backend
 * server that backend() returns for each test. setUp logs the seeded driver in and drains the
 * queue of started intents. After that, nextStarted() only returns intents that a test's own
 * clicks produce. openBalance builds BalanceActivity and blocks until its list has three rows and
 * both money fields are filled; every test starts from that state. The withdraw test then edits
 * the driver record on the server between submissions to produce server-side refusals and a
 * success.
 */
package com.ralsaria.nan_an_driver.activity;

import static com.ralsaria.nan_an_driver.TestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.PreferenceHelper;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.SysParamsManager;
import com.ralsaria.nan_an_driver.entity.BallanceItem;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BalanceActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = backend();
        loginDriver();
        while (nextStarted() != null) ;
    }

    /**
     * Searches from the decor view so any TextView in the window is reachable; MyListActivityTest
     * reuses both overloads through a static import.
     */
    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // The cast requires id to name a TextView in this view's tree.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The wallet as the Mine tab opens it, once the stand-in's balance is shown. */
    private BalanceActivity openBalance() {
        BalanceActivity activity = Robolectric.buildActivity(BalanceActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BalanceActivity.class)).setup().get();
        // All three conditions are needed because the rows and the two money fields are filled at
        // different times; checking the row count alone could still see an empty balance.
        waitFor(() -> activity.adapter.getCount() == 3 && !text(activity, R.id.balance_money).isEmpty()
                && !text(activity, R.id.settlement_money).isEmpty());
        return activity;
    }

    @Test
    public void walletShowsBalanceSettlementAndIncomeAndLeadsToWithdraw() {
        BalanceActivity activity = openBalance();
        // The settlement text carries a leading space and the balance text does not; both formats
        // are pinned exactly.
        assertEquals("￥ 520.5", text(activity, R.id.balance_money));
        assertEquals(" ￥ 86.4", text(activity, R.id.settlement_money));
        // The balance is also saved under the "ballance" preference, which is where the withdraw
        // screen later gets 520.50.
        assertEquals(520.5f, PreferenceHelper.getInstance().getFloat("ballance"), 0.001f);
        // Position 1 is the second income row; a null convertView makes the adapter build a fresh
        // row.
        View row = activity.adapter.getView(1, null, activity.listView);
        assertEquals("提现", text(row, R.id.tv_income_type));
        assertEquals("-100.00", text(row, R.id.tv_income_amount));
        assertEquals("05-20 10:00", text(row, R.id.tv_income_time));
        // All three income rows must also be in the cache under incomeListKey.
        assertEquals(3, new CacheDataUtil<BallanceItem>().getList(ApiConstants.incomeListKey(), BallanceItem[].class).size());
        click(activity, R.id.tv_save);
        assertEquals(WithdrawActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void balanceReplyWithoutMoneyKeepsTheShownBalance() throws InterruptedException {
        BalanceActivity activity = openBalance();
        // The reply now has a null balance but a new settlement of 90.5; only the settlement may
        // change on screen.
        server.driver(PHONE).putNull("balance").put("settlement", 90.5);
        activity.onRefresh();
        waitFor(() -> " ￥ 90.5".equals(text(activity, R.id.settlement_money)));
        // Seeing the new settlement proves only that one reply landed; the sleep and idle give any
        // later balance handling time to run before the balance is checked.
        Thread.sleep(300);
        idleFor(0);
        assertEquals("￥ 520.5", text(activity, R.id.balance_money));
    }

    private static void submit(WithdrawActivity activity, String amount) {
        ((TextView) activity.findViewById(R.id.meter_modify_et_meter)).setText(amount);
        click(activity, R.id.btn_withdraw_submit);
        idleFor(100);
    }

    @Test
    public void withdrawRefusesBadAmountsAndSubmitsGoodOne() {
        BalanceActivity balance = openBalance();
        SysParamsManager.getInstance().requestSysParams();
        // The withdraw limits below depend on min_withdraw, so it must be 100 before the screen is
        // built.
        waitFor(() -> SysParamsManager.getInstance().getSysParams().getMin_withdraw() == 100f);
        WithdrawActivity activity = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(balance, WithdrawActivity.class)).setup().get();
        assertEquals("520.50", text(activity, R.id.tv_withdraw_ballance));
        // The withdrawable amount is the balance less the 100 minimum: 520.50 - 100 = 420.50.
        assertEquals("420.50", text(activity, R.id.tv_withdraw_amount));
        click(activity, R.id.tv_save);
        assertEquals(WithdrawHistoryActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Empty input shows no message at all, while "." and "50" are both treated as below the
        // 100 minimum.
        submit(activity, "");
        assertNull(shownMessage());
        submit(activity, ".");
        assertEquals(activity.getString(R.string.str_withdraw_amount_less_than_100), shownMessage());
        submit(activity, "50");
        assertEquals(activity.getString(R.string.str_withdraw_amount_less_than_100), shownMessage());
        // 450 exceeds the 420.50 allowed, and the refusal quotes that maximum.
        submit(activity, "450");
        assertEquals("余额不足，最多可提现420.50元", shownMessage());
        // the server refuses what its own balance does not cover, and the button comes back
        server.driver(PHONE).put("balance", 120);
        submit(activity, "150");
        waitFor(() -> "余额不足".equals(shownMessage()));
        assertTrue(activity.findViewById(R.id.btn_withdraw_submit).isEnabled());

        // With 520.5 back on the server, withdrawing 150 must leave 520.5 - 150 = 370.5 and record
        // one withdraw of 150.
        server.driver(PHONE).put("balance", 520.5);
        submit(activity, "150");
        waitFor(() -> server.driver(PHONE).get("balance").asDouble() == 370.5);
        waitFor(() -> activity.getString(R.string.str_withdraw_submit_succeed).equals(shownMessage()));
        assertEquals(150, server.driver(PHONE).get("withdraws").get(0).get("money").asDouble(), 0.001);
        // The screen stays open right after the success message and has finished by the end of the
        // next second of idle time, so its close is delayed.
        assertFalse(activity.isFinishing());
        idleFor(1000);
        assertTrue(activity.isFinishing());
    }
}
