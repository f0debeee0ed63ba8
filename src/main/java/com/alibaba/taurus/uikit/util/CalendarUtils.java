package com.alibaba.taurus.uikit.util;

import java.util.Calendar;
import java.util.Date;

/** Calendar helpers of the UI kit's pickers. */
public final class CalendarUtils {

    private CalendarUtils() {
    }

    /** A calendar in the default time zone set to date; null gives null. */
    public static Calendar toCalendar(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
