/*
 * Enumerates edit, show and add modes, each carrying a string code in mStatus.
 */
package com.alibaba.taurus.todo.model;

import java.io.Serializable;

public enum ScheduleStatus implements Serializable {
    EDIT("edit_conversation"),
    SHOW("show_conversation"),
    ADD("add_conversation");

    public String mStatus;

    ScheduleStatus(String status) {
        mStatus = status;
    }
}
