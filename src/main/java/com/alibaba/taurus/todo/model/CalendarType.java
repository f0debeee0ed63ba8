/*
 * Pairs a calendar type code with its display name.
 */
package com.alibaba.taurus.todo.model;

public class CalendarType {
    public String calendarTypeCode;
    public String calendarTypeName;
}
