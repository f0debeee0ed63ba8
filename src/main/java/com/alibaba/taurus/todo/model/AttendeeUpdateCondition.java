/*
 * Describes one change to a schedule's attendees: which schedule and calendar, whose account and
 * agent type, and the Attendee lists to add and remove.
 */
package com.alibaba.taurus.todo.model;

import com.alibaba.taurus.todo.model.agency.Principal;

import java.util.List;

public class AttendeeUpdateCondition {
    /**
     * 重复日程ID
     */
    public String recurrenceId;
    /**
     * 日程ID
     */
    public String bizId;
    /**
     * 用户分组id
     */
    public String calendarId;
    /**
     * 日程归属的分组账户
     */
    public Principal principal;
    /**
     * 日程代理类型
     */
    public String agentType;
    /**
     * 添加的成员
     */
    public List<Attendee> attendeesAdd;
    /**
     * 删除的成员
     */
    public List<Attendee> attendeesDel;
}
