package com.alibaba.model;

/** What TimeUtil.getWarnTime says of a start time: its text, and 0 as colour once it has begun. */
public class TodoNotificationTimeModel {
    private final String startTime;
    private final int textColor;

    public TodoNotificationTimeModel(String startTime, int textColor) {
        this.startTime = startTime;
        this.textColor = textColor;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getTextColor() {
        return textColor;
    }
}
