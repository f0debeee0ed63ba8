package com.alibaba.notification;

import android.text.TextUtils;

import com.alibaba.dinggov.notification.inapp.BaseInappNotification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the in-app notifications that NotificationManager has shown and not yet dismissed, keyed
 * by their id (the window id given to the builders' applyTag).
 */
public class WindowManager {

    private static final WindowManager INSTANCE = new WindowManager();

    // Copy-on-write: callers iterate the live list and remove from it while they do.
    private final List<BaseInappNotification> notifications = new CopyOnWriteArrayList<>();

    public static WindowManager getInstance() {
        return INSTANCE;
    }

    public void addNotification(BaseInappNotification notification) {
        notifications.add(notification);
    }

    public void removeNotification(BaseInappNotification notification) {
        notifications.remove(notification);
    }

    public List<BaseInappNotification> getNotifications() {
        return notifications;
    }

    public BaseInappNotification findByWindowId(String windowId) {
        for (BaseInappNotification notification : notifications) {
            if (TextUtils.equals(notification.getId(), windowId)) {
                return notification;
            }
        }
        return null;
    }

    /** A schedule notification's tag is its schedule id (see ScheduleInAppNotification). */
    public BaseInappNotification findByScheduleId(String scheduleId) {
        for (BaseInappNotification notification : notifications) {
            if (notification instanceof ScheduleInAppNotification
                    && TextUtils.equals(notification.getTag(), scheduleId)) {
                return notification;
            }
        }
        return null;
    }
}
