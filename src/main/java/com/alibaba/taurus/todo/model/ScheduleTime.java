/*
 * Bundles a date, its millisecond timestamp and a zone offset string, built by two factories.
 */
package com.alibaba.taurus.todo.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ScheduleTime {
    public Date dateTime;
    public Long timeStamp;
    public String timeZone;


    /**
     * Always records "+0800" whatever the date's zone; a null date throws at getTime.
     */
    public static ScheduleTime newInstance(Date date) {
        ScheduleTime scheduleTime = new ScheduleTime();
        scheduleTime.dateTime = date;
        scheduleTime.timeStamp = date.getTime();
        scheduleTime.timeZone = "+0800";
        return scheduleTime;
    }

    public static ScheduleTime newInstance(Calendar calendar) {
        ScheduleTime scheduleTime = new ScheduleTime();
        scheduleTime.dateTime = calendar.getTime();
        scheduleTime.timeStamp = calendar.getTimeInMillis();
        // The calendar's zone offset at this instant, in the "+0800" form used
        // above.
        SimpleDateFormat offsetFormat = new SimpleDateFormat("Z", Locale.US);
        // The calendar's own zone, not the device default, sets the offset, and Locale.US keeps
        // the output independent of the device locale, e.g. "-0500" for a UTC-5 zone.
        offsetFormat.setTimeZone(calendar.getTimeZone());
        scheduleTime.timeZone = offsetFormat.format(calendar.getTime());
        return scheduleTime;
    }
}
