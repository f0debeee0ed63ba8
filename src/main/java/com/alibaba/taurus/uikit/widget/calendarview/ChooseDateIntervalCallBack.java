package com.alibaba.taurus.uikit.widget.calendarview;

/**
 * Answer of an interval picker: start and end in epoch milliseconds (start 0 when nothing was
 * chosen) and the zone's offset in whole hours.
 */
public interface ChooseDateIntervalCallBack {

    void onIntervalChosen(long start, long end, String timezone);
}
