package com.alibaba.android.dingtalkbase.performance;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Hands out Calendars set to now by cloning one kept prototype, which spares the zone and locale
 * look-up of Calendar.getInstance(); the prototype is rebuilt when the default zone changes.
 */
public final class CalendarProxy {

    private static Calendar sPrototype;

    private CalendarProxy() {
    }

    public static synchronized Calendar getInstance() {
        if (sPrototype == null || !sPrototype.getTimeZone().equals(TimeZone.getDefault())) {
            sPrototype = Calendar.getInstance();
        }
        Calendar calendar = (Calendar) sPrototype.clone();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar;
    }
}
