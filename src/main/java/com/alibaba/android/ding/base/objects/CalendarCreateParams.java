/*
 * Mutable holder for the arguments of a calendar event creation call: title, place, description,
 * all-day flag, start and end times, reminder settings, receivers, cc list, attachments and
 * extras. Both reminder types start as APP, and every other field keeps its Java default until a
 * setter is called.
 */
package com.alibaba.android.ding.base.objects;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;

import java.util.List;
import java.util.Map;

/**
 * 创建日历事件接口的参数
 */
public class CalendarCreateParams {
    private String title;
    private String location;
    private String description;
    private boolean allDay;
    private long startTime;
    private long endTime;
    private DingtalkBaseConsts.DING_REMIND_TYPE_ENUM remindType;
    private long remindTime;
    /**
     * Null until set; setters store the caller's list itself, so later changes to that list show
     * through here.
     */
    private List<Long> receiverIds;//多接收人，uids
    private List<DingAttachmentObject> attachments;
    private List<Long> ccIds;//多抄送人，uids
    /**
     * Defaults to APP, like remindType, so a caller that sets neither still sends a non-null type
     * for both.
     */
    private DingtalkBaseConsts.DING_REMIND_TYPE_ENUM repeatRemindType;//防遗漏提醒提醒节奏
    /**
     * Stays null unless setExtras is called; nothing here creates an empty map.
     */
    private Map<String, String> extras;

    public CalendarCreateParams() {
        // Both reminder types are set here because the setters accept any value, including null,
        // and callers may never call them.
        remindType = DingtalkBaseConsts.DING_REMIND_TYPE_ENUM.APP;
        repeatRemindType = DingtalkBaseConsts.DING_REMIND_TYPE_ENUM.APP;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAllDay() {
        return allDay;
    }

    public void setAllDay(boolean allDay) {
        this.allDay = allDay;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public DingtalkBaseConsts.DING_REMIND_TYPE_ENUM getRemindType() {
        return remindType;
    }

    public void setRemindType(DingtalkBaseConsts.DING_REMIND_TYPE_ENUM remindType) {
        this.remindType = remindType;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public List<Long> getReceiverIds() {
        return receiverIds;
    }

    public void setReceiverIds(List<Long> receiverIds) {
        this.receiverIds = receiverIds;
    }

    public List<DingAttachmentObject> getAttachments() {
        return attachments;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setAttachments(List<DingAttachmentObject> attachments) {
        this.attachments = attachments;
    }

    public List<Long> getCcIds() {
        return ccIds;
    }

    public void setCcIds(List<Long> ccIds) {
        this.ccIds = ccIds;
    }

    public DingtalkBaseConsts.DING_REMIND_TYPE_ENUM getRepeatRemindType() {
        return repeatRemindType;
    }

    public void setRepeatRemindType(DingtalkBaseConsts.DING_REMIND_TYPE_ENUM repeatRemindType) {
        this.repeatRemindType = repeatRemindType;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    /**
     * The map is kept by reference, not copied.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }
}
