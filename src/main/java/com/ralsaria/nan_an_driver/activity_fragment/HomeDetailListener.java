/*
 * Handles the driver-detail reply for the home tab. It parses the reply into a DriverDetail and,
 * when parsing gives an object, fills the head image, name, work state and star rating. It then
 * caches the detail under the driver-detail key.
 */
package com.ralsaria.nan_an_driver.activity_fragment;

import android.content.Context;
import android.text.TextUtils;

import com.ralsaria.nan_an_driver.ApiConstants;
import com.ralsaria.nan_an_driver.MyApplication;
import com.ralsaria.nan_an_driver.entity.DriverDetail;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.ImageDownloader;
import com.ralsaria.nan_an_driver.util.RequestListener;

class HomeDetailListener extends RequestListener {
    final MainTabHomeFragment fragment;

    HomeDetailListener(MainTabHomeFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String str) {
        JsonParser<DriverDetail> parser = new JsonParser<>();
        DriverDetail detail = parser.parseData(str, DriverDetail.class);
        // A reply that does not parse leaves both the screen and the cache untouched.
        if (detail != null) {
            // A null or empty photo_url skips the download, so whatever head image is already
            // shown stays.
            if (detail.getPhoto_url() != null && !TextUtils.isEmpty(detail.getPhoto_url())) {
                ImageDownloader.getInstance().download(MyApplication.getInstance().getHttpUrl(detail.getPhoto_url()), fragment.headImage);
            }
            if (detail.getReal_name() != null) {
                fragment.driverName.setText(detail.getReal_name());
            }
            fragment.updateWorkState(detail.getWork_status());
            CacheDataUtil<DriverDetail> util = new CacheDataUtil<>();
            util.save(ApiConstants.driverDetailKey(), detail);
            fragment.ratingBar.setRating(detail.getStar_level());
        }
    }
}
