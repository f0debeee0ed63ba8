package com.alibaba.taurus.im.notification.banner.model;

import java.io.Serializable;

/** One message box of the session list banner, as the server sends it. */
public class MessageBoxVO implements Serializable {
    public String messageBoxKey;
    public String showName;
    public String icon;
    public String logo;
    public Reminder reminder;

    /** How the box reminds of unread messages: type 0 shows the count. */
    public static class Reminder implements Serializable {
        public int reminderType;
        public int unreadCount;
    }
}
