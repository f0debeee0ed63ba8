package com.alibaba.android.dingtalkbase.notification;

import android.net.Uri;

/**
 * Maps message types (1 normal, 2 DING, 3 special, 4 at) to their channels.
 */
public class DtChannelUtils {

    /**
     * The channel of msgType; a non-null sound becomes that channel's sound.
     */
    public static DtChannel buildChannel(int msgType, Sound sound) {
        DtChannel channel;
        switch (msgType) {
            case 2:
                channel = DtChannel.Ding;
                break;
            case 3:
                channel = DtChannel.Special;
                break;
            case 4:
                channel = DtChannel.At;
                break;
            default:
                channel = DtChannel.Message;
                break;
        }
        if (sound != null) {
            DtChannelCompat.updateSound(channel, sound);
        }
        return channel;
    }

    public static DtChannel createChannel(int msgType, Sound sound) {
        return buildChannel(msgType, sound);
    }

    /**
     * The channel for msgType with the stored sound value soundType; no sound gives the mute
     * channel.
     */
    public static DtChannel getChannel(int msgType, int soundType) {
        if (soundType == Sound.Sound_NONE.getValue()) {
            return DtChannel.Mute;
        }
        return buildChannel(msgType, Sound.fromValue(soundType));
    }

    /**
     * Whether two sound uris are the same, null equal to null.
     */
    public static boolean isSameSound(Uri first, Uri second) {
        return first == null ? second == null : first.equals(second);
    }
}
