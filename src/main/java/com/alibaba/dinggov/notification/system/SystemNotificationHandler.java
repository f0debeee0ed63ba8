/*
 * Holds a notification passed to SystemNotification.show, so callers outside the package can
 * cancel it by its id, or clear all of the app's notifications, through its package-private
 * methods.
 */
package com.alibaba.dinggov.notification.system;

public class SystemNotificationHandler {

    private BaseSystemNotification notification;

    static SystemNotificationHandler create(BaseSystemNotification notification) {
        return new SystemNotificationHandler(notification);
    }

    private SystemNotificationHandler(BaseSystemNotification notification) {
        this.notification = notification;
    }

    public void cancel() {
        notification.cancelNotification();
    }

    /**
     * Cancel all notifications
     */
    public void cancelAll() {
        notification.cancelAllNotifications();
    }

}
