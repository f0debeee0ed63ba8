package com.zenraria.emm.support.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Date and time texts for the traffic records ("yyyy-MM-dd", "HH:mm:ss", "yyyy-MM-dd HH:mm:ss"). */
public final class DateTimeUtil {

    private DateTimeUtil() {
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static String getToday() {
        return getCurrentDate();
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(millis));
    }

    /** Millis of "yyyy-MM-dd HH:mm:ss", or 0 when it cannot be read. */
    public static long toMillis(String dateTime) {
        return parseMillis(dateTime, "yyyy-MM-dd HH:mm:ss");
    }

    public static long parseMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
