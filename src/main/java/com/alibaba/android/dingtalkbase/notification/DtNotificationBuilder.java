package com.alibaba.android.dingtalkbase.notification;

import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * A notification builder bound to a DtChannel.
 */
public class DtNotificationBuilder extends NotificationCompat.Builder {

    private DtNotificationBuilder(Context context, DtChannel channel) {
        super(context, String.valueOf(DtChannelManager.getInstance().getChannelId(channel)));
        setCategory(channel.category);
    }

    public static DtNotificationBuilder create(Context context, DtChannel channel) {
        return new DtNotificationBuilder(context, channel);
    }

    /**
     * With notifications switched off the notification is still posted, but silently and low.
     */
    public DtNotificationBuilder applyOptions(DtNotificationService.Options options) {
        if (options != null) {
            setPriority(options.notificationEnabled ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_LOW);
            setSilent(!options.notificationEnabled);
        }
        return this;
    }
}
