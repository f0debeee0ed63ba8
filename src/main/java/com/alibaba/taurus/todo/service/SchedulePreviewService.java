/*
 * Callback-based model interface for previewing one schedule. Fetching and removing name it by
 * calendar id, schedule uid, instance time and principal, while previewSchedule sends a whole
 * Schedule.
 */
package com.alibaba.taurus.todo.service;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.ui.mvp.IModel;
import com.alibaba.taurus.todo.model.Schedule;
import com.alibaba.taurus.todo.model.agency.Principal;

/**
 * fetchSchedule delivers the Schedule itself, while removeSchedule and previewSchedule deliver a
 * Boolean. Each method returns the ApiExecutorHandler of its call.
 */
public interface SchedulePreviewService extends IModel {

    /**
     * 获取预览的日程
     */
    ApiExecutorHandler fetchSchedule(String calendarId, String scheduleUid,
                                     String instanceTime, Principal principal,
                                     BaseServiceCallBack<Schedule> callBack);

    /**
     * 移除预览的日程
     */
    ApiExecutorHandler removeSchedule(String calendarId, String scheduleUid,
                                      String instanceTime, Principal principal,
                                      BaseServiceCallBack<Boolean> callBack);

    /**
     * 添加预览的日程
     */
    ApiExecutorHandler previewSchedule(Schedule schedule, BaseServiceCallBack<Boolean> callBack);
}
