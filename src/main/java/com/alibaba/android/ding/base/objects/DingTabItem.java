/*
 * Enumerates the tabs, each with a fixed index and a name. The indices are not the declaration
 * order: CALENDAR is 5 while TASK is 3.
 */
package com.alibaba.android.ding.base.objects;

public enum DingTabItem {
    CALENDAR(5, "calendar"), DING(7, "ding"), GROUP_TASK(8, "groupTask"), TASK(3, "task"), NOTE(4, "note");

    private int mIndex;
    private String mName;

    DingTabItem(int index, String name) {
        this.mIndex = index;
        this.mName = name;
    }

    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    /**
     * Compares the index against each constant and falls back to CALENDAR for no match. For
     * example, fromIndex(8) returns GROUP_TASK, while fromIndex(6) and fromIndex(-1) both return
     * CALENDAR.
     */
    public static DingTabItem fromIndex(int index) {
        if (index == DING.getIndex()) {
            return DING;
        }
        if (index == CALENDAR.getIndex()) {
            return CALENDAR;
        }
        if (index == TASK.getIndex()) {
            return TASK;
        }
        if (index == NOTE.getIndex()) {
            return NOTE;
        }
        if (index == GROUP_TASK.getIndex()) {
            return GROUP_TASK;
        }
        return CALENDAR;
    }
}
