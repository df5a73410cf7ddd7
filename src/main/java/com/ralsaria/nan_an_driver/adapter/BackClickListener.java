/*
 * Handles taps on a document's back-side image in InformaticaAdapter. For an approved item it
 * shows a notice twice: as a short Toast and through ToastHelper for 2500 ms. Otherwise it passes
 * the click to the adapter's item listener as side 2.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.view.View;
import android.widget.Toast;

import com.ralsaria.nan_an_driver.entity.InformaticaBean;
import com.ralsaria.nan_an_driver.view.ToastHelper;

class BackClickListener implements View.OnClickListener {

    final InformaticaAdapter adapter;

    private final int position;

    private final InformaticaBean bean;

    BackClickListener(InformaticaAdapter adapter, InformaticaBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    public void onClick(View view) {

        // Approval of the whole item (check) or of the back side alone both lock the image.
        if((bean.getCheck() != null && bean.getCheck().equals("1")) ||
                bean.getBack_check() != null && bean.getBack_check().equals("1")) {
            Toast.makeText(adapter.activity, "已通过审核，不可修改", Toast.LENGTH_SHORT).show();
            ToastHelper.showText(adapter.activity, "已通过审核，不可修改", 2500);
        } else if(adapter.listener != null) {
            adapter.listener.onItemClick(position, 2);
        }
    }
}
