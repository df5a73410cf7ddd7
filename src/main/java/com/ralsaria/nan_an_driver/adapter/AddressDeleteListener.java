/*
 * Holds the owning AddressAdapter, which attaches this listener to a row's delete icon when in
 * delete mode.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.view.View;

class AddressDeleteListener implements View.OnClickListener {

    final AddressAdapter adapter;

    AddressDeleteListener(AddressAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
    }
}
