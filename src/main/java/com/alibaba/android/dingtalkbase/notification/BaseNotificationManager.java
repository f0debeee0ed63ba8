package com.alibaba.android.dingtalkbase.notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Base of the managers that post notifications: common settings, channels, and posting with a
 * call back to the subclass.
 */
public abstract class BaseNotificationManager {

    protected final Context mContext;

    protected BaseNotificationManager(Context context) {
        mContext = context;
    }

    /**
     * Called after a notification was posted (visible 1) or cancelled (visible 0).
     */
    public abstract void handleNotification(int id, String tag, int visible, Notification notification);

    protected void applyCommonSettings(NotificationCompat.Builder builder) {
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setShowWhen(true);
    }

    protected void applyChannel(NotificationCompat.Builder builder, DtChannel channel) {
        String channelId = DtChannelManager.getInstance().getChannelId(channel);
        if (channelId != null) {
            builder.setChannelId(channelId);
        }
        builder.setCategory(channel.category);
    }

    protected void showNotification(int id, Notification notification, int visible) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(mContext);
        try {
            manager.notify(id, notification);
        } catch (SecurityException e) {
            // Without the POST_NOTIFICATIONS permission nothing is shown.
            return;
        }
        handleNotification(id, null, visible, notification);
    }
}
