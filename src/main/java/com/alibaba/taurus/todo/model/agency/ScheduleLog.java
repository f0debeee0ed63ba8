package com.alibaba.taurus.todo.model.agency;

import com.alibaba.taurus.todo.model.agency.basic.TodoDateTimeDto;

import java.io.Serializable;

public class ScheduleLog implements Serializable {
    public TodoDateTimeDto logTime;

    public String logContent;
}
