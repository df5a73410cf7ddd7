package com.ralsaria.nan_an_driver.adapter;

import android.view.View;

/**
 * Click handler attached to delete buttons when deleteMode is 1.
 */
class AddressDeleteListener implements View.OnClickListener {

    final AddressAdapter adapter;

    AddressDeleteListener(AddressAdapter addressadapter) {
        adapter = addressadapter;
    }

    public void onClick(View view) {
    }
}
