/*
 * Decides whether activities may rotate and applies the chosen orientation. Rotation is allowed
 * when an app-wide switch is on or the device is a Huawei with one of the listed models. Land mode
 * is a per-context preference that defaults to on for large screens and those models. The switch
 * is read from preferences once, when the class loads, and setLandSwitch keeps the cached and
 * stored values in step.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.util.HashSet;

/**
 * 横竖屏幕调整工具
 *
 */
public class LandscapeUtils {

    /**
     * Device model strings that enable rotation, and land mode by default, on Huawei devices.
     */
    private static final HashSet<String> LANDSCAPE_MODELS = new HashSet<>();
    static {
        LANDSCAPE_MODELS.add("CMR-AL19");
        LANDSCAPE_MODELS.add("CMR-W19");
    }

    private static final String PREF_LAND_MODE = "setting_land_mode";

    //横竖屏幕切换开关
    private static final String PREF_KEY_LAND_SWITCH = "pref_key_land_switch";
    private static boolean landSwitch = PreferenceUtils.getAppBoolean(PREF_KEY_LAND_SWITCH, false);

    public static void setLandSwitch(boolean enable) {
        // Preferences are written only on an actual change.
        if (landSwitch != enable) {
            landSwitch = enable;
            PreferenceUtils.putAppBoolean(PREF_KEY_LAND_SWITCH, landSwitch);
        }
    }

    /**
     * 是否开启横竖屏幕切换
     */
    public static boolean isLandscapeEnabled() {
        try {
            // The model list counts only on Huawei ROMs, while the switch alone is enough on any
            // device.
            return (DDRomUtils.isHuawei() && LANDSCAPE_MODELS.contains(Build.getMODEL())) || landSwitch;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * 应用横竖屏幕切换
     */
    @Deprecated
    public static void applyOrientation(Activity activity) {
       // Land mode unlocks the orientation; otherwise the activity is held in portrait.
       if (isLandscapeEnabled()) {
           if (isLandMode(activity)) {
               activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
           } else {
               activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
           }
        }
    }

    /**
     * 更新activity横竖屏幕切换
     */
    public static void updateOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        if (isLandscapeEnabled()) {
            if (isLandMode(activity)) {
                // An activity that requested landscape explicitly is left as it is in both modes.
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            } else {
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        } else if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            // With rotation disabled, only an activity that follows the one behind it is forced to
            // portrait; other requested orientations stay.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 是否横屏
     */
    public static boolean isLandMode(Context context) {
        try {
            // A stored per-context value wins; without one, large screens and the listed Huawei
            // models default to land mode.
            return PreferenceUtils.getBoolean(context, PREF_LAND_MODE, isLargeScreen(context) || (DDRomUtils.isHuawei() && LANDSCAPE_MODELS.contains(Build.getMODEL())));
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * 设置横竖屏模式
     */
    public static void setLandMode(Context context, boolean land) {
        PreferenceUtils.putBoolean(context, PREF_LAND_MODE, land);
    }

    public static boolean isLargeScreen(Context context) {
        // Compares the size bits of screenLayout, so large and xlarge layouts both count; a null
        // context gives false.
        return context != null && context.getResources() != null && context.getResources().getConfiguration() != null && ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    // 不经包装地重新抛出异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable, checked or not,
        // propagates unchanged; the RuntimeException return type only lets callers write throw
        // rethrow(t) where the compiler needs a throw.
        throw (T) thrown;
    }
}
