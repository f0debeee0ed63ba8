package com.alibaba.android.dingtalkbase.notification;

import android.net.Uri;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Sound helpers for channels; a channel's sound can't change once created, so a new sound gives a
 * new channel version.
 */
public class DtChannelCompat {

    /**
     * The uri of a raw sound resource of this app, or null for none (0).
     */
    public static Uri getRawSoundUri(int rawId) {
        if (rawId == 0) {
            return null;
        }
        return Uri.parse("android.resource://" + DinggovAppContext.getApplication().getPackageName() + "/" + rawId);
    }

    /**
     * Stores sound as the channel's sound; when it differs from the one the channel was made with,
     * the system channel is dropped and the next one gets a new id.
     */
    public static void updateSound(DtChannel channel, Sound sound) {
        if (channel == null || sound == null) {
            return;
        }
        DtChannelManager manager = DtChannelManager.getInstance();
        if (manager.getSound(channel) != sound) {
            manager.deleteChannel(channel);
            manager.setSound(channel, sound);
        }
    }
}
