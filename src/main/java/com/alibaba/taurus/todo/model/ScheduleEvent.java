/*
 * Holds a meeting's descriptive details: status, subject, type name, join password, description,
 * location, other attendees and sponsoring department.
 */
package com.alibaba.taurus.todo.model;

public class ScheduleEvent {
    public String meetingStatus;
    public String subject;
    public String meetingTypeName;
    public String joinPassword;
    public String description;
    /**
     * 地点
     */
    public String location;
    /**
     * 其他与会者
     */
    public String otherAttendees;
    /**
     * 主办部门
     */
    public String sponsoringDepartment;
}
