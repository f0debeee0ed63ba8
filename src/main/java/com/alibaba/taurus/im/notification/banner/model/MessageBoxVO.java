package com.alibaba.taurus.im.notification.banner.model;

import android.graphics.drawable.Drawable;

/** One message box of the session list banner. */
public class MessageBoxVO {
    public String messageBoxKey;
    public String showName;
    /** Shown in place of the logo URL when set (a transparent colour counts as unset). */
    public Drawable icon;
    public String logo;
    public Reminder reminder;

    /** How the box reminds of unread messages: type 0 shows the count. */
    public static class Reminder {
        public int reminderType;
        public int unreadCount;
    }
}
