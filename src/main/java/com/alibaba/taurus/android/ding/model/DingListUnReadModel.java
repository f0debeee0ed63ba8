/*
 * Holds two unread counters for a ding list, both starting at zero.
 */
package com.alibaba.taurus.android.ding.model;

public class DingListUnReadModel {
    public long unreadCount = 0;
    public long unreadCommentCount = 0;
}
