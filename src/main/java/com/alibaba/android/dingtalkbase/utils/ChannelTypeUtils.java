package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * The kind of channel this install came through, from the channel id that the build puts in the
 * application's CHANNEL meta-data (UserTrackTools).
 */
public class ChannelTypeUtils {

    /** The channel id of builds for the Google Play store. */
    public static final String GOOGLE_PLAY_CHANNEL = "google_play";

    public static boolean isGooglePlayChannel() {
        return GOOGLE_PLAY_CHANNEL.equals(UserTrackTools.getChannelId(DingtalkBase.getInstance().getApplication()));
    }
}
