/*
 * Runnable that asks the mine tab fragment to refresh its data, passing 0.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

class MineRefreshTask implements Runnable {
    final MainTabMineFragment fragment;

    MineRefreshTask(MainTabMineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshData(0);
    }
}
