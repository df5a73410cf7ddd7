package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;

import java.util.Map;

class BalanceMoneyUpdater implements Runnable {
    private final BalanceListener listener;
    private final Map data;

    BalanceMoneyUpdater(BalanceListener listener, Map data) {
        this.listener = listener;
        this.data = data;
    }

    @Override
    public void run() {
        // A reply without a "money" value leaves the shown balance as it was.
        if (data.get("money") != null) {
            listener.activity.setTextById(R.id.balance_money, "￥ " + data.get("money").toString());
        }
    }
}
