/*
 * Lists past withdrawal requests. The list base class is given an adapter, the item array type
 * used for parsing, and a key. The first page is then loaded, and a refresh loads it again.
 */
package com.ralsaria.nan_an_driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.R;
import com.ralsaria.nan_an_driver.adapter.WithdrawAdapter;
import com.ralsaria.nan_an_driver.entity.WithdrawItem;

public class WithdrawHistoryActivity extends MyListActivity<WithdrawItem> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ucar_withdraw_history);
        init(new WithdrawAdapter(this), WithdrawItem[].class, ApiConstants.withdrawListKey());
        // Uses the same URL as onRefresh, so a refresh reloads the same list.
        loadPage(buildUrl("Account/drawCashOrders"), null);
    }

    @Override
    public void onRefresh() {
        loadPage(buildUrl("Account/drawCashOrders"), null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
