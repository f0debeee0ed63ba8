package com.alibaba.android.dingtalkbase.settings;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * The system's notification settings for this app.
 */
public class NotificationSetting {

    /** Whether the system lets this app post notifications. */
    public static boolean isSystemNotificationEnabled() {
        return NotificationManagerCompat.from(DingtalkBase.getInstance().getContext()).areNotificationsEnabled();
    }
}
