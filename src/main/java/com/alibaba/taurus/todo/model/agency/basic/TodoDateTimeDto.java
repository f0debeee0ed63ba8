/*
 * Serializable time value held three ways: a long timestamp, a dateTime string and a time zone
 * string.
 */
package com.alibaba.taurus.todo.model.agency.basic;

import java.io.Serializable;

public class TodoDateTimeDto implements Serializable {
    public long timeStamp;

    public String dateTime;

    public String timeZone;

    public TodoDateTimeDto() {
    }

    /**
     * Sets only timeStamp, so dateTime and timeZone stay null.
     */
    public TodoDateTimeDto(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
