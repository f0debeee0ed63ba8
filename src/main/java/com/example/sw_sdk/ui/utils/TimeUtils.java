/*
 * Formats time values for display: a millisecond span as Chinese day, hour and minute text, and an
 * epoch time through SimpleDateFormat.
 */
package com.example.sw_sdk.ui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    private static String time;

    public static String getDuration(long duration) {
        // Truncates to whole minutes and splits them. 90061000 ms is 1501 minutes, which gives
        // "1天1小时1分钟". Zero parts are left out, and spans under a minute give "".
        duration = duration / 1000 / 60;
        long hours = duration / 60;
        long days = hours / 24;
        hours = hours - days * 24;
        duration = duration - days * 24 * 60 - hours * 60;

        StringBuilder durationStringBuilder = new StringBuilder();
        if (days > 0) {
            durationStringBuilder.append(days);
            durationStringBuilder.append("天");
        }
        if (hours > 0) {
            durationStringBuilder.append(hours);
            durationStringBuilder.append("小时");
        }
        if (duration > 0) {
            durationStringBuilder.append(duration);
            durationStringBuilder.append("分钟");
        }
        return durationStringBuilder.toString();
    }

    public static String longToTimeFormatStr(long time, String timeFormatStr) {
        if (TextUtils.isEmpty(timeFormatStr)) {
            timeFormatStr = "yyyy/MM/dd HH:mm";
        }
        // A new formatter is built on each call, so none is shared between threads; it uses the
        // default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(timeFormatStr, Locale.getDefault());
        return dateFormat.format(new Date(time));
    }
}
