/*
 * Plain data holder for one message box entry, with empty-string defaults, a mute flag and an
 * unread count.
 */
package com.alibaba.taurus.android.notification.core.model;

public class MessageBoxBean {

    public String schema = "";

    public String messageBoxKey = "";

    public String showName = "";

    public String logo = "";

    public boolean mute;

    public int unreadNum;
}
