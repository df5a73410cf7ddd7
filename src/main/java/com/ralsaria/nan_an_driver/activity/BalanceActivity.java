/*
 * Wallet screen built on the paged list base. Each resume and each pull-down refresh sends three
 * requests side by side: the balance, the settlement and the first page of income records. The
 * title's save slot, relabelled 提现, opens the withdrawal screen.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.IncomeAdapter;
import com.ralsaria.nan_an_driver.entity.BallanceItem;
import com.ralsaria.nan_an_driver.util.HttpUtils;

/**
 * Wallet: balance, settlement and the income records; the title's "提现" opens WithdrawActivity.
 */
public class BalanceActivity extends MyListActivity<BallanceItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucar_mine_balance);
        // Income items are cached under the income list key, so the last loaded records show
        // before the reply arrives.
        init(new IncomeAdapter(this), BallanceItem[].class, ApiConstants.incomeListKey());
        titleView.setSaveTitle("提现");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after a withdrawal, so the balance WithdrawActivity reads is the current one.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Balance and settlement replies go to their own listeners; only the income list reply
        // goes through the base class's paging onSuccess.
        HttpUtils.getContentAsync(this, buildUrl("Account/balance"), null, new BalanceListener(this, this, false));
        HttpUtils.getContentAsync(this, buildUrl("Account/settlement"), null, new SettlementRequestListener(this, this, false));
        loadPage(buildUrl("Account/incomeList"), null);
    }

    @Override
    protected void onSaveClick() {
        openActivity(WithdrawActivity.class);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
