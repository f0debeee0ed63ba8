// Stand-in for the maker's notification model ScheduleNotificationModel: a calendar event notification (title, subject, window kind, times as epoch-ms text, place, meeting code, repeat rule, page URL)
package com.alibaba.model;

public class ScheduleNotificationModel {
    private String title;
    private String subject;
    private String windowType;
    private String mobileUrl;
    private String startTime;
    private String endTime;
    private String reminderAdvance;
    private String winContent;
    private String location;
    private String joinPassword;
    private String recurrenceRuleDescStr;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getWindowType() {
        return windowType;
    }

    public void setWindowType(String windowType) {
        this.windowType = windowType;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReminderAdvance() {
        return reminderAdvance;
    }

    public void setReminderAdvance(String reminderAdvance) {
        this.reminderAdvance = reminderAdvance;
    }

    public String getWinContent() {
        return winContent;
    }

    public void setWinContent(String winContent) {
        this.winContent = winContent;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getJoinPassword() {
        return joinPassword;
    }

    public void setJoinPassword(String joinPassword) {
        this.joinPassword = joinPassword;
    }

    public String getRecurrenceRuleDescStr() {
        return recurrenceRuleDescStr;
    }

    public void setRecurrenceRuleDescStr(String recurrenceRuleDescStr) {
        this.recurrenceRuleDescStr = recurrenceRuleDescStr;
    }
}
