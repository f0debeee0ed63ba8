/*
 * Holds one path constant, INIT_PATH.
 */
package com.alibaba.taurus.todo.model;

public class ScheduleConsts {

    public static final String INIT_PATH = "/schedule/init";

}
