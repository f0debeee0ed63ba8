/*
 * Display data for one message box: name, logo, schema, key, unread count and mute flag.
 */
package com.alibaba.taurus.todo.model.msg;

public class TodoMessageBoxBean {
    public String showName;
    public String logo;
    public String schema;
    public String messageBoxKey;
    public int unreadNum;
    public boolean mute;
}
