package com.alibaba.taurus.uikit.widget.calendarview;

/**
 * Answer of a one-day (or day and time) picker: the chosen time in epoch milliseconds, 0 when
 * nothing was chosen, and the zone's offset in whole hours.
 */
public interface ChooseSingleDayCallBack {

    void onDayChosen(long chosen, String timezone);
}
