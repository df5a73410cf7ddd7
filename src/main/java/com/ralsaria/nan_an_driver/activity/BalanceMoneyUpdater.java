package com.ralsaria.nan_an_driver.activity;

import com.ralsaria.nan_an_driver.R;

import java.util.Map;

class BalanceMoneyUpdater implements Runnable {
    private final BalanceListener activity;
    private final Map data;

    BalanceMoneyUpdater(BalanceListener activity, Map data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void run() {
        // Calls toString on the money value, so the map must hold a non-null "money".
        activity.activity.setTextById(R.id.balance_money, "￥ " + data.get("money").toString());
    }
}
