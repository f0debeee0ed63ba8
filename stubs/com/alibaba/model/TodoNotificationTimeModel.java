// Stand-in for the maker's notification model TodoNotificationTimeModel: the start time text of a reminder and its text colour (0: the default)
package com.alibaba.model;

public class TodoNotificationTimeModel {
    private String startTime;
    private int textColor;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
