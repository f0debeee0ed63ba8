/*
 * Reminder setting of a message box, together with its unread count.
 */
package com.alibaba.taurus.todo.model.msg;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TodoMessageBoxReminder {

    @IntDef({ReminderType.REMIND, ReminderType.NO_REMIND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReminderType {
        int REMIND = 0;
        int NO_REMIND = 1;
    }

    /**
     * A new reminder holds 0, which is ReminderType.REMIND, so it reminds until it is set to
     * NO_REMIND (1).
     */
    public int reminderType;
    public int unreadCount;
}
