/*
 * Two small time helpers: a formatter from seconds to minutes:seconds, and a count of calendar
 * days between two dates.
 */
package com.ralsaria.nan_an_driver.util;

import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    /**
     * 秒数转为“分:秒”，分钟不按小时进位，如 3725 秒为 "62:05"
     */
    public static String parseTime(long seconds) {
        // Locale.US keeps the digits ASCII; %02d pads but never cuts, so 6000 s gives "100:00".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Calendar days from one date's day to another's, whatever the times: today to tomorrow is 1,
     * also across a month end.
     */
    public static int daysBetween(Date from, Date to) {
        // Both dates are cut to local midnight, and dividing by a day's 86400000 ms and rounding
        // absorbs a 23 or 25 hour day at a daylight-saving change. A to that is earlier than from
        // gives a negative count.
        return (int) Math.round((new Date(to.getYear(), to.getMonth(), to.getDate()).getTime()
                - new Date(from.getYear(), from.getMonth(), from.getDate()).getTime()) / 86400000d);
    }
}
