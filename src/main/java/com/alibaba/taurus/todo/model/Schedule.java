/*
 * Models a schedule record with its status, times, recurrence, attendees and reply counts,
 * reminder, attachments, event details and agent info, and groups the string values its fields
 * take in nested annotation types. Times appear twice, as ScheduleTime objects start and end and
 * as Date fields startTime and endTime. needNotify and removeFlag are marked in their comments as
 * local state rather than record data.
 */
package com.alibaba.taurus.todo.model;

import com.alibaba.taurus.todo.model.agency.AgentInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;

public class Schedule {

    /**
     * Source retention drops these annotation types at compile time; they serve as holders of
     * string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfirmStatus {
        /**
         * 已接受
         */
        String ACCEPT_INVITATION = "accepted";
        /**
         * 待确认
         */
        String UNCONFIRM_CALENDAR = "unconfirmed";
        /**
         * 已加入日程
         */
        String JOINED_CALENDAR = "joined";
        /**
         * 拒绝邀请
         */
        String REJECT_INVITATION = "rejected";
        /**
         * 移除与会者
         */
        String REMOVED_ATTENDEE = "removed";
    }

    /**
     * 阅读状态
     */
    public @interface ReadStatus {
        String UNREAD = "unRead";
        String ALREADY_READ = "alreadyRead";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {
        /**
         * 全部
         */
        String ALL = "all";
        String ONDUTY = "onDuty";
        /**
         * 视频会议
         */
        String VIDEO_MEETING = "videoMeeting";
        String CONFERENCE = "conference";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface CalendarSourceType {
        String ZWDD_SYSTEM = "zwdd_system";
        String THIRD_PARTY_SYSTEM = "third_party_system";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status {
        /**
         * 全部
         */
        String ALL = "all";
        /**
         * 日程状态 已取消
         */
        String CANCELLED = "cancelled";
        /**
         * 日程状态 已结束
         */
        String ALREADY_OVER = "alreadyOver";
        /**
         * 日程状态 进行中
         */
        String IN_PROGRESS = "inProgress";
        /**
         * 日程状态 未开始
         */
        String NOT_START = "notStarted";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingType {
        String DISCUSSION_MEETING = "discussion_meeting";
        String PARTY_GROUP_MEETING = "party_group_meeting";
        String EXECUTIVE_MEETING = "executive_meeting";
    }

    /**
     * 日程状态
     */
    public String status;
    public String type;

    public Recurrence recurrence;
    /**
     * 重复日程ID
     */
    public String recurrenceId;
    /**
     * 是否有冲突标志
     */
    public boolean conflictFlag;
    public boolean agentOperateLogFlag = false;
    /**
     * 是否按回复状态排序
     */
    public boolean sortedFlag;
    /**
     * 是否是音视频会议（true：音视频会议）
     */
    public boolean videoFlag;
    /**
     * 来源系统名称
     */
    public String sourceName;


    /**
     * 日程来源
     */
    public String sourceType;
    /**
     * 确认状态
     */
    public String confirmStatus;

    /**
     * 日程分组id
     */
    public String calendarId;
    /**
     * Schedule id; AttendeeQueryCondition and AttendeeUpdateCondition document their bizId as the
     * schedule id.
     */
    public String bizId;
    /**
     * 日程标题
     */
    public String title;
    /**
     * 日程开始时间
     */
    public ScheduleTime start;

    /**
     * Date form of the start time, kept alongside the ScheduleTime start above; endTime pairs with
     * end the same way.
     */
    public Date startTime;
    /**
     * 日程结束时间
     */
    public ScheduleTime end;

    public Date endTime;
    /**
     * 地点
     */
    public String location;
    /**
     * 主执行者
     */
    public String organizer;
    /**
     * 主执行者
     */
    @Deprecated
    public String creatorId;

    /**
     * Creator as a full Attendee, in place of the deprecated creatorId string.
     */
    public Attendee creator;
    /**
     * 其他与会者
     */
    public String otherAttends;
    /**
     * 与会者
     */
    public List<Attendee> attendees;
    /**
     * 接受数量
     */
    public int acceptedNum;
    /**
     * 拒绝数量
     */
    public int rejectedNum;
    /**
     * 待确认数量
     */
    public int unconfirmedNum;
    /**
     * 与会者数量
     */
    public int attendeeNum;

    /**
     * 本地状态标识，是否需要通知
     */
    public boolean needNotify;
    /**
     * 本地状态标识，true ,需要本地删除，false 不用
     */
    public boolean removeFlag;
    /**
     * 附件
     */
    public List<Enclosures> enclosures;
    /**
     * 日程提醒
     */
    public Reminder reminder;
    /**
     * 增量字段
     */
    public Date dateTime;
    /**
     * 事件类型
     */
    public String eventType;

    /**
     * 会议类型
     */
    public CalendarType calendarType;

    /**
     * Meeting details such as subject, description, join password and sponsoring department.
     */
    public ScheduleEvent event;

    public AgentInfo agentInfo;
    /**
     * 新增、删除的参与人
     */
    public List<Attendee> attendeesAdd;
    public List<Attendee> attendeesDel;
}
