package com.alibaba.android.dingtalkim.activities.msgunread;

/** The tab that the unread sheet opens on ("unread_list_page" argument). */
public enum UnreadPage {
    UNREAD,
    READ
}
