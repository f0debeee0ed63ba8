/*
 * Carries conference invite data built in two steps: Builder setters store flat values and chain
 * by returning the builder, then build passes the builder to the constructor. The constructor
 * groups the schedule values into a CalendarInfo and the member ids and extras into a
 * ShareTypeInfo. Unset values keep Java defaults: 0 for times and reminder minutes, null for
 * strings, the list and the map.
 */
package com.alibaba.dingtalk.telebase.models;

import java.util.List;
import java.util.Map;

public class ConfInviteParams {

    private String ownerId;
    private String title;
    private String roomCode;
    private CalendarInfo calendarInfo;
    private ShareTypeInfo shareTypeInfo;

    /**
     * Public, so it can be called with any Builder. Each call creates new CalendarInfo and
     * ShareTypeInfo objects, but the member list and extras map are assigned by reference, so
     * later changes to those collections show in every instance built from them.
     */
    public ConfInviteParams(Builder builder) {
        this.ownerId = builder.ownerId;
        this.title = builder.title;
        this.roomCode = builder.roomCode;

        this.calendarInfo = new CalendarInfo();
        this.calendarInfo.startTime = builder.startTime;
        this.calendarInfo.endTime = builder.endTime;
        this.calendarInfo.reminderMinutes = builder.reminderMinutes;
        this.calendarInfo.timeZone = builder.timeZone;

        this.shareTypeInfo = new ShareTypeInfo();
        this.shareTypeInfo.memberIds = builder.memberIds;
        this.shareTypeInfo.extras = builder.extras;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getTitle() {
        return title;
    }

    public String getRoomCode() {
        return roomCode;
    }

    /**
     * Returns the internal object itself; its fields are public and mutable, so edits made through
     * this getter, or through getShareTypeInfo, change this instance.
     */
    public CalendarInfo getCalendarInfo() {
        return calendarInfo;
    }

    public ShareTypeInfo getShareTypeInfo() {
        return shareTypeInfo;
    }

    public static class CalendarInfo {

        public long startTime;//日程开始时间

        public long endTime;//日程结束时间

        public int reminderMinutes;//提前N分钟提醒

        public String timeZone;//用户的timezone
    }

    public static class ShareTypeInfo {

        public List<String> memberIds;//选择同事类型下的uid子集

        public Map<String, String> extras;//同事拓展信息
    }

    /**
     * A builder can be reused: calling build again after more setter calls gives a new instance
     * that keeps the earlier values too.
     */
    public static class Builder {

        private String ownerId;
        private String title;
        private String roomCode;
        private long startTime;
        private long endTime;
        private int reminderMinutes;
        private String timeZone;
        private List<String> memberIds;
        private Map<String, String> extras;

        public Builder setOwnerId(String ownerId) {
            this.ownerId = ownerId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRoomCode(String roomCode) {
            this.roomCode = roomCode;
            return this;
        }

        public Builder setStartTime(long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setReminderMinutes(int reminderMinutes) {
            this.reminderMinutes = reminderMinutes;
            return this;
        }

        public Builder setTimeZone(String timeZone) {
            this.timeZone = timeZone;
            return this;
        }

        public Builder setMemberIds(List<String> memberIds) {
            this.memberIds = memberIds;
            return this;
        }

        public Builder setExtras(Map<String, String> extras) {
            this.extras = extras;
            return this;
        }

        public ConfInviteParams build() {
            return new ConfInviteParams(this);
        }
    }
}
