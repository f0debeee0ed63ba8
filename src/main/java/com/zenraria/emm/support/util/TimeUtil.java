package com.zenraria.emm.support.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time stamps of the command log and traffic records. */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Whole hours since the given "yyyy-MM-dd HH:mm:ss" time; 0 when it cannot be read. */
    public static long getElapsedHours(String since) {
        long start = DateUtil.parseTime(since);
        return start == -1 ? 0 : (System.currentTimeMillis() - start) / (60L * 60 * 1000);
    }

    /** Milliseconds since the given "yyyy-MM-dd HH:mm:ss" time; 0 when it cannot be read. */
    public static long elapsedMillis(String since) {
        long start = DateUtil.parseTime(since);
        return start == -1 ? 0 : System.currentTimeMillis() - start;
    }

    /** Whole days since the given "yyyy-MM-dd HH:mm:ss" time; 0 when it cannot be read. */
    public static long elapsedDays(String since) {
        return elapsedMillis(since) / (24L * 60 * 60 * 1000);
    }
}
