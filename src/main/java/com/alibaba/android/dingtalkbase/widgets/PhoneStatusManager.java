package com.alibaba.android.dingtalkbase.widgets;

import android.content.Context;
import android.media.AudioManager;

/**
 * Whether the phone is in a call (a phone call or a voice/video call of an app), read from the
 * audio mode, so voice playback and recording keep out of it.
 */
public class PhoneStatusManager {

    private static volatile PhoneStatusManager instance;
    private final AudioManager audioManager;

    private PhoneStatusManager(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static PhoneStatusManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneStatusManager.class) {
                if (instance == null) {
                    instance = new PhoneStatusManager(context);
                }
            }
        }
        return instance;
    }

    public boolean isInCall() {
        if (audioManager == null) {
            return false;
        }
        int mode = audioManager.getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }
}
