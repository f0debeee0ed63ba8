package com.alibaba.android.dingtalkbase.notification;

import com.alibaba.android.dingtalkbase.R;

/**
 * The notification sounds the user can pick per message type; value is what the settings store.
 */
public enum Sound {
    Sound_NONE(0, 0),
    Sound_IM_DEFAULT(1, R.raw.duanxin_sw),
    Sound_DING_DEFAULT(2, R.raw.incoming),
    Sound_SPECIAL_DEFAULT(3, R.raw.beep),
    Sound_AT_DEFAULT(4, R.raw.duanxin_sw);

    private final int value;
    private final int rawId;

    Sound(int value, int rawId) {
        this.value = value;
        this.rawId = rawId;
    }

    public int getValue() {
        return value;
    }

    public int getRawId() {
        return rawId;
    }

    /**
     * The sound stored under value; an unknown value gives the message default.
     */
    public static Sound fromValue(int value) {
        for (Sound sound : values()) {
            if (sound.value == value) {
                return sound;
            }
        }
        return Sound_IM_DEFAULT;
    }
}
