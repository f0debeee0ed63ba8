package com.alibaba.taurus.todo.service;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.mvp.IModel;
import com.alibaba.taurus.todo.bean.todo.TodoSchedule;
import com.alibaba.taurus.todo.model.AttendeeQueryCondition;
import com.alibaba.taurus.todo.model.AttendeeUpdateCondition;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.ScheduleSearchCondition;
import com.alibaba.taurus.todo.model.ScheduleTime;
import com.alibaba.taurus.todo.model.TodoCursorPageResult;
import com.alibaba.taurus.todo.model.agency.Principal;
import com.alibaba.taurus.todo.model.agency.param.ScheduleProgrammeParam;
import com.alibaba.taurus.todo.model.msg.TodoMessageBox;
import com.alibaba.taurus.todo.model.msg.TodoMessageBoxBean;

import java.util.List;

/**
 * Four methods are Deprecated: updateSchedule, listMessageBoxes, listMessageBoxBeans and
 * saveSchedule. updateScheduleByKey takes the schedule id as a separate argument and delivers a
 * Boolean instead of a Schedule.
 */
public interface ScheduleService extends IModel {

    /**
     * 待办转换成日程
     */
    ApiExecutorHandler toSchedule(TodoSchedule todoSchedule, BaseServiceCallBack<Schedule> callBack);

    /**
     * 由待办创建日程；
     */
    ApiExecutorHandler createScheduleFromTodo(TodoSchedule todoSchedule, BaseServiceCallBack<Schedule> callBack);

    /**
     * 创建日程；
     * @param subject 日程标题；
     * @param start 日程的开始时间；
     * @param end 日程的结束时间；
     */
    ApiExecutorHandler createSchedule(String subject, String start, String end,
                                      String calendarId, Principal principal,
                                      BaseServiceCallBack<Schedule> callBack);

    /**
     * 更新日程；
     * @param schedule 日程信息
     */
    @Deprecated
    ApiExecutorHandler updateSchedule(Schedule schedule, BaseServiceCallBack<Schedule> callBack);

    /**
     * 更新日程
     * @param scheduleUUID 日程id
     */
    ApiExecutorHandler updateScheduleByKey(Schedule schedule, String scheduleUUID, BaseServiceCallBack<Boolean> callBack);

    /**
     * 删除日程；
     */
    ApiExecutorHandler deleteSchedule(Schedule schedule, BaseServiceCallBack<Boolean> callBack);

    /**
     * @param condition 查询条件；
     */
    ApiExecutorHandler searchSchedules(ScheduleSearchCondition condition, BaseServiceCallBack<List<Schedule>> callBack);

    /**
     * Takes the same ScheduleSearchCondition as searchSchedules, but delivers ScheduleTime values
     * instead of full schedules.
     */
    ApiExecutorHandler searchScheduleTimes(ScheduleSearchCondition condition, BaseServiceCallBack<List<ScheduleTime>> callBack);

    @Deprecated
    ApiExecutorHandler listMessageBoxes(BaseServiceCallBack<List<TodoMessageBox>> callBack);

    @Deprecated
    ApiExecutorHandler listMessageBoxBeans(String type, BaseServiceCallBack<List<TodoMessageBoxBean>> callBack);

    ApiExecutorHandler queryAttendees(AttendeeQueryCondition condition, BaseServiceCallBack<TodoCursorPageResult> callBack);

    /**
     * Delivers a String result, where most other writes deliver a Boolean.
     */
    ApiExecutorHandler updateAttendees(AttendeeUpdateCondition condition, BaseServiceCallBack<String> callBack);

    /**
     * Takes all of its filters, including the start and end bounds, from ScheduleProgrammeParam.
     */
    ApiExecutorHandler listProgrammedSchedules(ScheduleProgrammeParam programmeParam, BaseServiceCallBack<List<Schedule>> callBack);

    /**
     * Unlike deleteSchedule, it takes the calendar id, subject and schedule UUID as separate
     * arguments, together with the principal to act as.
     */
    ApiExecutorHandler removeScheduleForPrincipal(String calendarId, String subject, String scheduleUUID, Principal asPrincipal,  BaseServiceCallBack<Boolean> callBack);

    /**
     * Deprecated; takes and delivers a Schedule, as updateSchedule does.
     */
    @Deprecated
    ApiExecutorHandler saveSchedule(Schedule schedule, BaseServiceCallBack<Schedule> callBack);
}
