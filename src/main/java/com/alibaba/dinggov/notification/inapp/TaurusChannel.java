/*
 * Lists the notification channels as constants, each carrying the string channel id that
 * getChannelId returns.
 */
package com.alibaba.dinggov.notification.inapp;

public enum  TaurusChannel {
    AV_MEETING_CALL("avmeeting_av_call"),
    AV_MEETING_CALL_2("avmeeting_av_call2"),
    AV_MEETING_CLOUD("cloud_meeting_channel"),
    AV_MEETING_SCREEN_SHARE("av_meeting_screen_share"),
    DING_NOTIFICATION("TaurusDingNotification"),
    WORK_MSG("work_msg"),
    UPGRADE("upgrade"),

    /**
     * Unlike most constants, these two ids are upper-case system-style identifiers, not short
     * lower-case names.
     */
    LOCATION_CHANNEL("TAURUS_LOCATION_NOTIFICATION_CHANNEL_ID"),

    DEFAULT_CHANNEL("TAURUS_DEFAULT_CHANNEL_ID"),;

    String channelId;

    TaurusChannel(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }
}
