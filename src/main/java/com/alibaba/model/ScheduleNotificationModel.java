package com.alibaba.model;

/** Payload of a schedule window message; times are epoch milliseconds as text. */
public class ScheduleNotificationModel {
    private String windowType;
    private String title;
    private String subject;
    private String location;
    private String startTime;
    private String endTime;
    private String mobileUrl;
    private String joinPassword;
    private String reminderAdvance;
    private String winContent;
    private String recurrenceRuleDescStr;

    public String getWindowType() {
        return windowType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    public String getLocation() {
        return location;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getJoinPassword() {
        return joinPassword;
    }

    public String getReminderAdvance() {
        return reminderAdvance;
    }

    public String getWinContent() {
        return winContent;
    }

    public String getRecurrenceRuleDescStr() {
        return recurrenceRuleDescStr;
    }
}
