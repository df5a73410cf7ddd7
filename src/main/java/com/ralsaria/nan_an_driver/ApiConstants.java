/*
 * Holds the app's server endpoints, location timing values and cache keys. The keys append the
 * current login name, so each account's cached data is stored separately. The URLs and appDir are
 * fixed when the class is first loaded.
 */
package com.ralsaria.nan_an_driver;

import android.os.Environment;

public class ApiConstants {

    /** The server; the system property api.host points the app at another one (tests, the start command). */
    public static String host = System.getProperty("api.host", "api.ridehail.example");
    /** The AMap web service (reverse geocode); api.host points it at this machine too. */
    public static String amapHost = System.getProperty("api.host", "restapi.amap.com");
    /**
     * Built once from host at class initialization, so reassigning host later leaves these URLs
     * unchanged.
     */
    public static final String helpUrl = "http://" + host + "/appupload/ucar_help/ucar_help.html";
    public static final String versionUrl = "http://" + host + "/appupload/xdg/nan_an_driver/ver.json";
    public static final String apkUrl = "http://" + host + "/appupload/xdg/driver/nan_an_driver.apk";
    /**
     * Intervals in milliseconds, read by AMapLocationWrapper's slow and fast starts;
     * GpsLocationWrapper uses the slow one as its GPS update time.
     */
    public static int slowIntervalMs = 10 * 1000;
    public static int fastIntervalMs = 3 * 1000;
    public static double lowSpeedFactor = 1.5;
    public static double mediumSpeedFactor = 1.2f;
    public static double highSpeedFactor = 1.0d;
    public static int maxPreviousPoints = 5;
    public static int includeZeroSpeed = 0;
    public static int eliminateMinSpeed = 1;
    public static String sysParamsKey(){
        return "sys_params";
    }

    public static String driverDetailKey(){
        // Each call reads the login name anew, so the key changes after an account switch: user
        // abc gives driver_detail_abc.
        return "driver_detail_"+MyApplication.getInstance().getLoginName();
    }

    public static String homeOrderKey(){
        return "home_order_"+MyApplication.getInstance().getLoginName();
    }

    public static String mineOrderKey(){
        return "mine_order_"+MyApplication.getInstance().getLoginName();
    }

    public static String noticeKey(){
        return "notice_"+MyApplication.getInstance().getLoginName();
    }

    public static String revenueKey(){
        return "revenue_"+MyApplication.getInstance().getLoginName();
    }

    public static String runningAllotKey(){
        return "running_allot_"+MyApplication.getInstance().getLoginName();
    }

    public static String withdrawListKey(){
        return "withdrawlist_"+MyApplication.getInstance().getLoginName();
    }

    public static String incomeListKey(){
        // Unlike the other keys there is no underscore before the name: user abc gives
        // income_listabc.
        return "income_list"+MyApplication.getInstance().getLoginName();
    }
    public static String commonAddressKey(){
        return "common_address_"+MyApplication.getInstance().getLoginName();
    }
    public static String nncxHistoryAddressKey(){
        return "nncx_history_address_"+MyApplication.getInstance().getLoginName();
    }

    /**
     * Computed at class load from the external storage path.
     */
    public static final String appDir = Environment.getExternalStorageDirectory().toString() + "/nan_an_driver";
}
