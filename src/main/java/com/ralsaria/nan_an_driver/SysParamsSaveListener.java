/*
 * Completes SysParamsManager.requestSysParams: the response JSON is parsed into SysParams and
 * written under the cache key that getSysParams reads.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;

import com.ralsaria.nan_an_driver.entity.SysParams;
import com.ralsaria.nan_an_driver.json.JsonParser;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.RequestListener;

class SysParamsSaveListener extends RequestListener {

    final SysParamsManager manager;

    SysParamsSaveListener(SysParamsManager sysParamsManager, Context context, boolean showDialog) {
        super(context, showDialog);
        manager = sysParamsManager;
    }

    public void onSuccess(String result) {
        SysParams sysParams = new JsonParser<SysParams>().parseData(result, SysParams.class);
        // Called before saving so the cached copy already carries what setSetTimeDis derives.
        sysParams.setSetTimeDis();
        new CacheDataUtil<SysParams>().save(ApiConstants.sysParamsKey(), sysParams);
    }
}
