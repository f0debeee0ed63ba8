/*
 * A page of ScheduleLog entries, plus a flag telling whether more remain.
 */
package com.alibaba.taurus.todo.model.agency;

import java.io.Serializable;
import java.util.List;

public class ScheduleLogs implements Serializable {
    public List<ScheduleLog> data;
    public boolean hasMore;
}
