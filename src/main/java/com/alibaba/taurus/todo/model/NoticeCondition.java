package com.alibaba.taurus.todo.model;

import com.alibaba.taurus.todo.bean.todo.TodoNoticeAgentInfo;

import java.io.Serializable;

/**
 * Serializable, so a non-null agentInfo must be Serializable too or Java serialization throws.
 */
public class NoticeCondition implements Serializable {
    /**
     * 提醒类型
     * alarm 有明确提醒时间
     * none 不提醒
     * haveRead 已阅时提醒
     * sharedBefore 根据分享结束倒计时
     * attendeeBefore 根据与会时间倒计时
     */
    public String reminderType;
    /**
     * 操作类型
     * myself 本人操作
     * agent 代理操作
     */
    public String actionType;
    /**
     * 日程ID
     */
    public String calendarId;
    /**
     * 类型
     * meetingMinu 分享
     * attendee 与会
     */
    public String eventType;
    /**
     * 日程代理
     */
    public TodoNoticeAgentInfo agentInfo;
}
