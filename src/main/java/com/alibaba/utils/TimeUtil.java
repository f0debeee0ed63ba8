package com.alibaba.utils;

import com.alibaba.model.TodoNotificationTimeModel;

import java.util.Date;

/** Start and end texts of a schedule window. */
public class TimeUtil {

    /**
     * Null while the start lies ahead (the window shows the server's reminder text); once it has
     * come, the start time (HH:mm) with text colour 0, which the window shows as "started".
     */
    public static TodoNotificationTimeModel getWarnTime(long timeStart) {
        if (timeStart > System.currentTimeMillis()) {
            return null;
        }
        return new TodoNotificationTimeModel(DateFormatterUtils.createTimeFormat().format(new Date(timeStart)), 0);
    }

    /** "MM-dd HH:mm", followed by "-HH:mm" of the end when both fall on one day. */
    public static String formatStartTime(long timeStart, long timeEnd) {
        Date start = new Date(timeStart);
        Date end = new Date(timeEnd);
        String text = DateFormatterUtils.createMonthDayFormat().format(start) + " "
                + DateFormatterUtils.createTimeFormat().format(start);
        if (CalendarUtils.formatDate(start).equals(CalendarUtils.formatDate(end))) {
            text += "-" + DateFormatterUtils.createTimeFormat().format(end);
        }
        return text;
    }

    /** "MM-dd HH:mm" of the end, shown when it falls on another day than the start. */
    public static String formatEndTime(long timeStart, long timeEnd) {
        Date end = new Date(timeEnd);
        return DateFormatterUtils.createMonthDayFormat().format(end) + " "
                + DateFormatterUtils.createTimeFormat().format(end);
    }
}
