package com.zenraria.emm.support.util;

import java.util.Calendar;

/** Week days: the server numbers them 1 (Monday) to 7 (Sunday), Calendar 1 (Sunday) to 7 (Saturday). */
public class DayUtil {

    public static int convertDay(int serverDay) {
        return serverDay == 7 ? Calendar.SUNDAY : serverDay + 1;
    }
}
