package com.ralsaria.nan_an_driver.util;

import java.util.Locale;

public class TimeUtil {
    /**
     * 秒数转为“分:秒”，分钟不按小时进位，如 3725 秒为 "62:05"
     */
    public static String parseTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
