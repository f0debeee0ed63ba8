/*
 * Message box summary: the app's id, name and logo, the creation time, the unread count, mute and
 * fixed flags, and a summary line.
 */
package com.alibaba.taurus.todo.model.msg;

public class TodoMessageBox {
    public String appId;
    public String appName;
    public String logo;
    public long createTime;
    public int unReadNum;
    public boolean mute;
    public boolean fixed;
    public String summary;

}
