package com.alibaba.android.dingtalkbase.notification;

import android.app.Notification;

/**
 * The notification channels of the messaging part; the system channel id is getChannelId() plus
 * a version that changes with the channel's sound (see DtChannelManager).
 */
public enum DtChannel {
    Message("dt_message", "Messages", Notification.CATEGORY_MESSAGE, 4, Sound.Sound_IM_DEFAULT),
    Ding("dt_ding", "DING messages", Notification.CATEGORY_MESSAGE, 4, Sound.Sound_DING_DEFAULT),
    Special("dt_special", "Special attention", Notification.CATEGORY_MESSAGE, 4, Sound.Sound_SPECIAL_DEFAULT),
    At("dt_at", "Mentions", Notification.CATEGORY_MESSAGE, 4, Sound.Sound_AT_DEFAULT),
    Mute("dt_mute", "Silent messages", Notification.CATEGORY_MESSAGE, 2, Sound.Sound_NONE),
    XPN_MESSAGE("dt_xpn_message", "Push messages", Notification.CATEGORY_MESSAGE, 4, Sound.Sound_IM_DEFAULT);

    private final String channelId;
    public final String channelName;
    public final String category;
    /** A NotificationManager importance, e.g. 4 for IMPORTANCE_HIGH. */
    public final int importance;
    private final Sound defaultSound;

    DtChannel(String channelId, String channelName, String category, int importance, Sound defaultSound) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.category = category;
        this.importance = importance;
        this.defaultSound = defaultSound;
    }

    public String getChannelId() {
        return channelId;
    }

    public Sound getDefaultSound() {
        return defaultSound;
    }
}
