package com.zenraria.emm.support.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Dates as the server writes them ("yyyy-MM-dd HH:mm:ss", days "yyyy-MM-dd"). */
public final class DateUtil {
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    static final String DATE = "yyyy-MM-dd";

    private DateUtil() {
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US);
    }

    public static String getCurrentDate() {
        return format(DATE).format(new Date());
    }

    public static String getCurrentTime() {
        return format(DATE_TIME).format(new Date());
    }

    public static String getNowTime() {
        return getCurrentTime();
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    /** Millis of a date-time text, or -1 when it cannot be read. */
    public static long parseTime(String text) {
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        try {
            return format(DATE_TIME).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Millis of a date-time text, or of a plain date, or -1. */
    public static long parseDateToMillis(String text) {
        long millis = parseTime(text);
        if (millis != -1 || TextUtils.isEmpty(text)) {
            return millis;
        }
        try {
            return format(DATE).parse(text.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** Whether date lies in [from, to]; a missing bound does not limit. Bounds are days or date-times. */
    public static boolean isInDateRange(Date date, String from, String to) {
        long now = date.getTime();
        long start = parseDateToMillis(from);
        long end = parseDateToMillis(to);
        if (end != -1 && to != null && to.trim().length() <= DATE.length()) {
            end += 24L * 60 * 60 * 1000 - 1;
        }
        return (start == -1 || now >= start) && (end == -1 || now <= end);
    }

    /** The server's weekday (1 Monday .. 7 Sunday) as Calendar.DAY_OF_WEEK. */
    public static int convertWeekDay(int day) {
        return day == 7 ? Calendar.SUNDAY : day + 1;
    }
}
