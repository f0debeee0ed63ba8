package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * The notification setting of one kind of message: the sound it plays (0, Sound_NONE, for none)
 * and whether it vibrates.
 */
public class NotificationsSettingModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int soundType;
    private final boolean vibrateEnabled;

    public NotificationsSettingModel(int soundType, boolean vibrateEnabled) {
        this.soundType = soundType;
        this.vibrateEnabled = vibrateEnabled;
    }

    public int getSoundType() {
        return soundType;
    }

    public boolean isSoundEnabled() {
        return soundType != 0;
    }

    public boolean isVibrateEnabled() {
        return vibrateEnabled;
    }
}
