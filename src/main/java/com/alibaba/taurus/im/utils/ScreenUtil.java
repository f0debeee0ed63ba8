package com.alibaba.taurus.im.utils;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Brightness of an activity's window on the 0..255 scale of the system setting, so that a QR code
 * page can light the screen up and give the old value back when it leaves.
 */
public final class ScreenUtil {
    private static final int MAX_BRIGHTNESS = 255;

    private ScreenUtil() {
    }

    /**
     * The window's own brightness when it has one set, else the system brightness (the maximum when
     * that cannot be read).
     */
    public static int getScreenBrightness(Activity activity) {
        float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
        if (windowBrightness >= 0f) {
            return Math.round(windowBrightness * MAX_BRIGHTNESS);
        }
        return Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, MAX_BRIGHTNESS);
    }

    /** Sets this window's brightness only; values are clamped to 0..255. */
    public static void setScreenBrightness(Activity activity, int brightness) {
        int value = Math.max(0, Math.min(MAX_BRIGHTNESS, brightness));
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = value / (float) MAX_BRIGHTNESS;
        activity.getWindow().setAttributes(params);
    }
}
