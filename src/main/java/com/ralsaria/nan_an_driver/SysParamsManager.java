/*
 * Fetches system parameters from the server into a local cache and reads them back.
 * requestSysParams starts an asynchronous GET, and its SysParamsSaveListener stores the parsed
 * result. getSysParams reads that cache under the same key.
 */
package com.ralsaria.nan_an_driver;

import com.ralsaria.nan_an_driver.entity.SysParams;
import com.ralsaria.nan_an_driver.util.CacheDataUtil;
import com.ralsaria.nan_an_driver.util.HttpUtils;

public class SysParamsManager {

    private static SysParamsManager instance;

    public static SysParamsManager getInstance() {

        if(instance == null) {
            instance = new SysParamsManager();
        }

        return instance;
    }

    public void requestSysParams() {
        HttpUtils.getContentAsync(MyApplication.getInstance(), MyApplication.getInstance().getUrl("Util/sysParams"), null, new SysParamsSaveListener(this, MyApplication.getInstance(), false));
    }

    public SysParams getSysParams() {
        SysParams sysParams = new CacheDataUtil<SysParams>().get(ApiConstants.sysParamsKey(), SysParams.class);

        // Until a fetch has been cached, callers get a default-constructed SysParams, so this
        // never returns null.
        if(sysParams == null) {
            sysParams = new SysParams();
        }

        return sysParams;
    }
}
