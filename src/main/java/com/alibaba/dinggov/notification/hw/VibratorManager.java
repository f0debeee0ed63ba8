/*
 * Wraps the system Vibrator to give a fixed short buzz and to cancel it, doing nothing on devices
 * without a vibrator.
 */
package com.alibaba.dinggov.notification.hw;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibratorManager {

    private Vibrator vibrator;
    /**
     * A static field, so all instances share the same 100 ms pulse length.
     */
    private static long vibrationDuration = 100;


    public VibratorManager(Context context) {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public boolean hasVibrator() {
        return vibrator != null && vibrator.hasVibrator();
    }

    public void vibrate() {
        if (hasVibrator()) {
            // API 26 and later take a one-shot VibrationEffect at default amplitude; earlier
            // releases use the plain duration overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(vibrationDuration, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(vibrationDuration);
            }
        }
    }

    public void cancel() {
        if (hasVibrator()) {
            vibrator.cancel();
        }
    }

    /**
     * Predefined click effect.
     */
    public static VibrationEffect getPredefinedEffect() {
        return VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
    }
}
