/*
 * Carries the filters for an attendee query on one schedule, with paging by start cursor and page
 * size.
 */
package com.alibaba.taurus.todo.model;

public class AttendeeQueryCondition {
    /**
     * 日程ID
     */
    public String bizId;
    /**
     * 所在账户ID
     */
    public String principalAccountId;

    /**
     * 所在账户名称
     */
    public String principalDisplayName;
    /**
     * 确认状态
     */
    public String confirmStatus;
    /**
     * 日程分组id
     */
    public String calendarId;
    /**
     * ALL，本人和所有代理 , AGENT，代理 , ME，本人
     */
    public String agentType;
    /**
     * Paging position and size; unset ints default to 0.
     */
    public int startCursor;
    public int pageSize;
    public boolean returnTotalSize;
}
