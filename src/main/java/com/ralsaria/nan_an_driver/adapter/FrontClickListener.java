/*
 * Handles taps on a document's front-side image in InformaticaAdapter. It mirrors
 * BackClickListener but uses front_check and side 1; position is the row position captured when
 * the row was bound.
 */
package com.ralsaria.nan_an_driver.adapter;

import android.view.View;
import android.widget.Toast;

import com.ralsaria.nan_an_driver.entity.InformaticaBean;
import com.ralsaria.nan_an_driver.view.ToastHelper;

class FrontClickListener implements View.OnClickListener {

    final InformaticaAdapter adapter;
    private final int position;
    private final InformaticaBean bean;

    FrontClickListener(InformaticaAdapter adapter, InformaticaBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    public void onClick(View view) {
        // Either check or front_check equal to "1" locks the image; null values count as not
        // approved.
        if((bean.getCheck() != null && bean.getCheck().equals("1")) || (bean.getFront_check() != null && bean.getFront_check().equals("1"))) {
            Toast.makeText(adapter.activity, "已通过审核，不可修改", Toast.LENGTH_SHORT).show();
            ToastHelper.showText(adapter.activity, "已通过审核，不可修改", 2500);
        } else if(adapter.listener != null) {
            adapter.listener.onItemClick(position, 1);
        }
    }
}
