/*
 * Posts notifications through one shared instance. show posts a configured notification unless the
 * IM notification service reports notifications disabled, and createChannel registers a channel
 * ahead of time.
 */
package com.alibaba.dinggov.notification.system;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.im.base.IMNotificationService;

/**
 * To use this class, call {@link #show(BaseSystemNotification)}. The default channel can be used directly.
 */
public class SystemNotification {
    private static class Holder {
        /**
         * Created once, on the first getInstance call, when this holder class is initialized.
         */
        private static final SystemNotification INSTANCE = new SystemNotification();
    }

    public static SystemNotification getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Send a system notice
     */
    public SystemNotificationHandler show(BaseSystemNotification notification) {
        // If the service is not available, the notification is posted anyway. Only an available
        // service that reports notifications disabled stops it, and that case is only logged.
        IMNotificationService imNotificationService = BundlePlatform.getService(IMNotificationService.class);
        if (imNotificationService != null) {
            if (imNotificationService.isNotificationEnabled()) {
                notification.showNotification();
            } else {
                GDLogUtil.info("Notification", "SystemNotification", "device notification is closed");
            }
        } else {
            notification.showNotification();
        }
        // A handler is returned even when nothing was posted; cancelling it then finds nothing to
        // remove.
        return SystemNotificationHandler.create(notification);
    }

    /**
     * Creating channels
     */
    public void createChannel(Context context, String channelId, String channelName, int level) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(
            Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Below O this does nothing, since channels do not exist there.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, level);
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
