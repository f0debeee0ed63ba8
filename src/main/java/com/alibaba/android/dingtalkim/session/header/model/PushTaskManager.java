package com.alibaba.android.dingtalkim.session.header.model;

/**
 * The task centre's state on the session list: how many of its pushed tasks are still unread. The
 * message tab's badge adds this to the conversations' unread total. The task-centre sync handlers
 * (onebox/push) are the writers; they stay out of the build until the task-centre models exist,
 * so the count stays 0 until then.
 */
public class PushTaskManager {

    private static final PushTaskManager INSTANCE = new PushTaskManager();

    private volatile int unreadCount;

    public static PushTaskManager getInstance() {
        return INSTANCE;
    }

    /** The number of unread task-centre entries, never negative. */
    public int getUnreadCount() {
        return Math.max(unreadCount, 0);
    }
}
