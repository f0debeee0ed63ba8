package com.alibaba.taurus.todo.model.agency.param;

import com.alibaba.taurus.todo.model.agency.Principal;
import com.alibaba.taurus.todo.model.agency.basic.TodoPageQueryDto;

/**
 * Request for queryScheduleLogs; paging goes through the nested pageQuery cursor.
 */
public class ScheduleLogRequestParam {
    public Principal principal;

    public String agentType;

    public String calendarId;

    public TodoPageQueryDto pageQuery;
}
