/*
 * Loads an allot's detail for NewAllotActivity. A successful reply is parsed into an AllotDetail
 * and stored on the activity, and then the views are built and filled. An error reply closes the
 * activity after the base class has handled it.
 */
package com.ralsaria.nan_an_driver.activity;

import android.content.Context;

import com.ralsaria.nan_an_driver.entity.AllotDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.RequestListener;

class AllotRequestListener extends RequestListener {

    final NewAllotActivity activity;

    AllotRequestListener(NewAllotActivity activity, Context ctx, boolean showLoading) {
        super(ctx, showLoading);
        this.activity = activity;
    }


    @Override
    public void onSuccess(String content) {

        JsonParser<AllotDetail> parser = new JsonParser<AllotDetail>();
        AllotDetail allot = parser.parseData(content, AllotDetail.class);
        activity.allotDetail = allot;
        activity.initViews();
        // The detail is shown only after a successful load, so it never reads an empty allotDetail.
        activity.showAllotDetail();
    }

    @Override
    public void onError(String content) {
        super.onError(content);
        // Without a detail the screen has nothing to show, so it is closed.
        activity.finish();
    }
}
