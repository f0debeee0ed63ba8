package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalkbase.DingtalkBase;

/**
 * The kind of channel this install came through, from the channel id that the build puts in the
 * application's CHANNEL meta-data (UserTrackTools).
 */
public class ChannelTypeUtils {

    /** The channel id of builds for the Google Play store. */
    public static final String GOOGLE_PLAY_CHANNEL = "google_play";

    /** The channel id of the official builds' own channel. */
    public static final String OFFICIAL_CHANNEL = "official";

    /** Channel ids of variant (re-branded) builds start with this. */
    public static final String VARIANT_CHANNEL_PREFIX = "variant_";

    public static boolean isGooglePlayChannel() {
        return GOOGLE_PLAY_CHANNEL.equals(channelId());
    }

    public static boolean isOfficialChannel() {
        return OFFICIAL_CHANNEL.equals(channelId());
    }

    public static boolean isVariantChannel() {
        String channel = channelId();
        return channel != null && channel.startsWith(VARIANT_CHANNEL_PREFIX);
    }

    private static String channelId() {
        return UserTrackTools.getChannelId(DingtalkBase.getInstance().getApplication());
    }
}
