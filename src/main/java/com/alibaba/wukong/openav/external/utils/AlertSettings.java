/*
 * Snapshot of whether the system would ring and vibrate for an incoming call, read from
 * AudioManager and system settings once, when load runs.
 */
package com.alibaba.wukong.openav.external.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

public class AlertSettings {
    private boolean ringEnabled;
    private boolean vibrateEnabled;

    /**
     * Returns null for a null context. Otherwise returns a new snapshot whose fields stay false in
     * any branch that does not set them, including when reading throws.
     */
    public static AlertSettings load(Context context) {
        if (context == null) {
            return null;
        } else {
            AlertSettings settings = new AlertSettings();
            AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

            try {
                int ringMode = audioManager.getRingerMode();
                if (ringMode == AudioManager.RINGER_MODE_SILENT) {
                    settings.vibrateEnabled = false;
                    settings.ringEnabled = false;
                } else if (ringMode == AudioManager.RINGER_MODE_VIBRATE) {
                    settings.ringEnabled = false;
                    settings.vibrateEnabled = true;
                } else {
                    // In normal ringer mode, ringing counts as enabled when the ring stream volume
                    // is non-zero: at volume 0 this comparison gives true and the next line
                    // inverts it to false.
                    settings.ringEnabled = audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0;

                    settings.ringEnabled = !settings.ringEnabled;
                    settings.vibrateEnabled = audioManager.shouldVibrate(AudioManager.VIBRATE_TYPE_RINGER);
                    // When the ringer-vibrate check says no, on API 17 and later the
                    // vibrate_when_ringing system setting, read with default 0, can still turn
                    // vibration on.
                    if (!settings.vibrateEnabled && Build.VERSION.SDK_INT >= 17) {
                        settings.vibrateEnabled = Settings.System.getInt(context.getContentResolver(), "vibrate_when_ringing", 0) != 0;
                    }
                }
            } catch (Exception e) {
                // The exception is logged and the partly filled snapshot is still returned to the
                // caller.
                e.printStackTrace();
                AVLogger.logErrorWithTag("AlertSettings", "readSystem failed with exception:" + e);
            }

            return settings;
        }
    }

    private AlertSettings() {
    }

    private AlertSettings(boolean ringEnabled, boolean vibrateEnabled) {
        this.ringEnabled = ringEnabled;
        this.vibrateEnabled = vibrateEnabled;
    }

    public boolean isRingEnabled() {
        return this.ringEnabled;
    }

    public boolean isVibrateEnabled() {
        return this.vibrateEnabled;
    }
}
