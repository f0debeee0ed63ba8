package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkbase.tools.AndTools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Times and durations as the screens show them, in the device's time zone. */
public final class DateUtil {

    private DateUtil() {
    }

    /** "yyyy-MM-dd HH:mm:ss", for logs. */
    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
    }

    /** A message time: today's time of day, "Yesterday HH:mm", or the full date and time. */
    public static String formatMessageTime(long time) {
        long now = AndTools.getCurrentTimeMillis();
        int pattern;
        if (isSameDay(time, now)) {
            pattern = R.string.msg_time_today_format;
        } else if (isSameDay(time, now - 24L * 60 * 60 * 1000)) {
            pattern = R.string.msg_time_yesterday_format;
        } else {
            pattern = R.string.msg_time_full_format;
        }
        String format = DingtalkBase.getInstance().getApplication().getString(pattern);
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Today a time shows its time of day; an earlier day shows its date, with its time of day
     * when withTimeOfDay.
     */
    public static String formatTime(long time, boolean withTimeOfDay) {
        return formatTime(time, withTimeOfDay, false);
    }

    /** As formatTime(long, boolean); with noYearThisYear, a date of this year leaves out the year. */
    public static String formatTime(long time, boolean withTimeOfDay, boolean noYearThisYear) {
        long now = AndTools.getCurrentTimeMillis();
        if (isSameDay(time, now)) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(now);
        String date = noYearThisYear && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(withTimeOfDay ? date + " HH:mm" : date, Locale.getDefault())
                .format(new Date(time));
    }

    /** "m:ss", e.g. 65 seconds gives "1:05"; a negative count gives "0:00". */
    public static String formatDuration(int seconds) {
        return formatDuration(seconds, false);
    }

    /** As formatDuration(int); with showHours, an hour or more gives "h:mm:ss". */
    public static String formatDuration(int seconds, boolean showHours) {
        int s = Math.max(seconds, 0);
        if (showHours && s >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
