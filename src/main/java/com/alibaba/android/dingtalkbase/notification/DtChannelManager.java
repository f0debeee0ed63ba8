package com.alibaba.android.dingtalkbase.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Creates, looks up and deletes the system channels of the DtChannels. Each channel's sound and
 * version are kept in preferences; the system id is the channel id plus "_" and the version.
 */
public class DtChannelManager {

    private static final String PREFS = "dt_notification_channel";
    private static final String KEY_SOUND = "sound_";
    private static final String KEY_VERSION = "version_";

    private static final DtChannelManager INSTANCE = new DtChannelManager();

    public static DtChannelManager getInstance() {
        return INSTANCE;
    }

    private DtChannelManager() {
    }

    private Context context() {
        return DinggovAppContext.getApplication();
    }

    private SharedPreferences prefs() {
        return context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public Sound getSound(DtChannel channel) {
        int value = prefs().getInt(KEY_SOUND + channel.getChannelId(), channel.getDefaultSound().getValue());
        return value == Sound.Sound_NONE.getValue() ? Sound.Sound_NONE : Sound.fromValue(value);
    }

    void setSound(DtChannel channel, Sound sound) {
        prefs().edit().putInt(KEY_SOUND + channel.getChannelId(), sound.getValue()).apply();
    }

    private String systemChannelId(DtChannel channel) {
        return channel.getChannelId() + "_" + prefs().getInt(KEY_VERSION + channel.getChannelId(), 0);
    }

    /**
     * The system channel id of channel, made if missing; null below Android 8, which has no
     * channels.
     */
    public String getChannelId(DtChannel channel) {
        NotificationChannel notificationChannel = getOrCreateChannel(channel);
        return notificationChannel == null ? null : notificationChannel.getId();
    }

    public NotificationChannel getOrCreateChannel(DtChannel channel) {
        if (channel == null || Build.VERSION.SDK_INT < 26) {
            return null;
        }
        NotificationManager manager = notificationManager();
        String id = systemChannelId(channel);
        NotificationChannel notificationChannel = manager.getNotificationChannel(id);
        if (notificationChannel == null) {
            notificationChannel = new NotificationChannel(id, channel.channelName, channel.importance);
            Sound sound = getSound(channel);
            notificationChannel.setSound(DtChannelCompat.getRawSoundUri(sound.getRawId()),
                    sound == Sound.Sound_NONE ? null : Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannel.enableVibration(channel != DtChannel.Mute);
            notificationChannel.enableLights(channel != DtChannel.Mute);
            manager.createNotificationChannel(notificationChannel);
        }
        return notificationChannel;
    }

    public NotificationChannel createChannel(DtChannel channel) {
        return getOrCreateChannel(channel);
    }

    /**
     * Deletes the system channel; the next one made for channel gets a new id, so that it takes
     * the stored settings rather than the deleted channel's.
     */
    public void deleteChannel(DtChannel channel) {
        if (channel == null || Build.VERSION.SDK_INT < 26) {
            return;
        }
        String key = KEY_VERSION + channel.getChannelId();
        NotificationManager manager = notificationManager();
        if (manager.getNotificationChannel(systemChannelId(channel)) != null) {
            manager.deleteNotificationChannel(systemChannelId(channel));
            prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
        }
    }

    /**
     * Deletes the system channel and forgets the sound chosen for it.
     */
    public void deleteDtChannel(DtChannel channel) {
        deleteChannel(channel);
        if (channel != null) {
            prefs().edit().remove(KEY_SOUND + channel.getChannelId()).apply();
        }
    }

    /**
     * Whether a notification on channel would make a sound, or vibrate when vibrate is on.
     */
    public boolean isChannelAlertEnabled(DtChannel channel, boolean vibrate) {
        NotificationChannel notificationChannel = getOrCreateChannel(channel);
        if (notificationChannel == null) {
            return channel != DtChannel.Mute;
        }
        return notificationChannel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT
                && (notificationChannel.getSound() != null || (vibrate && notificationChannel.shouldVibrate()));
    }
}
