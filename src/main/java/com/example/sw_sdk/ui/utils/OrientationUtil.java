/*
 * Converts sensor angles and Surface rotations into ActivityInfo screen-orientation constants. It
 * also reads the system auto-rotate setting and gives readable names for the orientations.
 * NO_ORIENTATION marks an angle that should not cause an orientation change.
 */
package com.example.sw_sdk.ui.utils;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.Surface;

public class OrientationUtil {
    /**
     * Integer.MAX_VALUE does not match any ActivityInfo orientation constant, so callers can test
     * it separately.
     */
    public static int NO_ORIENTATION = Integer.MAX_VALUE;

    // OrientationEventListener 获取到的方向转化为元素的直接正方向
    public static int rotateToOrientationByRange(int rotation) {
        int ret = NO_ORIENTATION;
        // Each orientation accepts about 22 degrees on either side of 0, 270 or 90. Angles between
        // these windows, such as 45 or 300, return NO_ORIENTATION, as does -1.
        if ((rotation >= 338 && rotation <= 360) || (rotation <= 22 && rotation >= 0)) {
            ret = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (rotation >= 248 && rotation <= 292) {
            ret = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation >= 158 && rotation <= 202) {
            ret = NO_ORIENTATION;
        } else if (rotation >= 68 && rotation <= 112) {
            ret = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        return ret;
    }

    public static boolean isScreenAutoRotate(Context activity) {
        int isAutoRotation = 0;
        try {
            isAutoRotation = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return isAutoRotation == 1;
    }

    public static boolean checkPortraitByOrientation(int screenOrientation) {
        return screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
    }

    /**
     * Returns Chinese labels for the four fixed orientations and an empty string for any other
     * value, including NO_ORIENTATION.
     */
    public static String getOrientationName(int orientation) {
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return "竖屏";
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            return "横屏";
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
            return "反向竖屏";
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            return "反向横屏";
        } else {
            return "";
        }
    }

    // 获取到的方向Surface.ROTATION_* 转化为元素的直接正方向
    public static int rotateToOrientationBySurface(int rotation) {
        if (rotation == Surface.ROTATION_0) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else if (rotation == Surface.ROTATION_90) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (rotation == Surface.ROTATION_180) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
        } else if (rotation == Surface.ROTATION_270) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        // Any value other than the four Surface rotations falls back to portrait instead of
        // NO_ORIENTATION.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }


}
