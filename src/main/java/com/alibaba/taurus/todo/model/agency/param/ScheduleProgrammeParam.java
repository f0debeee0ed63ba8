/*
 * Input for ScheduleService.listProgrammedSchedules, bounded by start and end times and filtered
 * by status lists, agent type, event type and principal.
 */
package com.alibaba.taurus.todo.model.agency.param;

import com.alibaba.taurus.todo.model.agency.Principal;
import com.alibaba.taurus.todo.model.agency.basic.TodoDateTimeDto;

import java.util.List;

/**
 * 查询日程日程入参
 */
public class ScheduleProgrammeParam {

    public TodoDateTimeDto end;

    public TodoDateTimeDto start;

    /**
     * status and confirmStatus are lists, so several values can be given at once.
     */
    public List<String> status;

    public List<String> confirmStatus;

    public String agentType;

    public String eventType;

    public Principal principal;

}
