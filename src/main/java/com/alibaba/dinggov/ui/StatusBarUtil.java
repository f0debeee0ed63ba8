/*
 * Switches status-bar icons between dark, for light backgrounds, and light. Xiaomi uses a MIUI
 * window method found by reflection, Meizu uses a hidden layout-params flag field, and other
 * devices on API 23+ use the standard light-status-bar system UI flag. Below API 23 on other
 * devices nothing changes. Reflected members are cached in static fields after the first lookup
 * and reused. Errors in the vendor paths are logged and swallowed.
 */
package com.alibaba.dinggov.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.GDLogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class StatusBarUtil {
    private static final String TAG = "StatusBarUtil";

    /**
     * Null until a lookup has fully succeeded; the class and field below are assigned first, so a
     * lookup that fails partway is retried on the next call.
     */
    private static Method miuiExtraFlagsMethod;
    private static Field miuiExtraFlagField;
    private static Class<?> miuiLayoutParamsClass;
    /**
     * Null means the Meizu fields have not been looked up yet; both are set together before use.
     */
    private static Field meizuDarkIconFlagField, meizuFlagsField;

    static void setLightStatusBar(Activity activity) {
        if (DeviceUtil.isXiaomi()) {
            setMiuiStatusBarDarkIcon(activity, true);
        } else if (DeviceUtil.isMeizu()) {
            setMeizuStatusBarDarkIcon(activity, true);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Read-modify-write keeps every other system UI flag and only adds the
            // light-status-bar bit.
            int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
        }

    }

    static void clearLightStatusBar(Activity activity) {
        if (DeviceUtil.isXiaomi()) {
            setMiuiStatusBarDarkIcon(activity, false);
        } else if (DeviceUtil.isMeizu()) {
            setMeizuStatusBarDarkIcon(activity, false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int visibility = activity.getWindow().getDecorView().getSystemUiVisibility();
            // Clears only the light-status-bar bit and leaves the rest untouched.
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            activity.getWindow().getDecorView().setSystemUiVisibility(visibility);
        }

    }

    /**
     * 设置小米手机状态栏图标黑色模式
     *
     * @param dark     是否把状态栏文字及图标颜色设置为黑色模式
     */
    private static void setMiuiStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            // The cached method doubles as the cache check, because it is the last member
            // assigned.
            if (miuiExtraFlagsMethod == null) {
                Class clazz = activity.getWindow().getClass();
                miuiLayoutParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                miuiExtraFlagField = miuiLayoutParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                miuiExtraFlagField.setAccessible(true);
                // The field is static, so the object argument to getInt is ignored.
                int extraFlagField = miuiExtraFlagField.getInt(miuiLayoutParamsClass);
                miuiExtraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                miuiExtraFlagsMethod.setAccessible(true);
                // The flag is always passed as the second argument, and as the first one only when
                // dark; for light icons the first argument is 0.
                miuiExtraFlagsMethod.invoke(activity.getWindow(), dark ? extraFlagField : 0, extraFlagField);
            } else {
                int extraFlagField = miuiExtraFlagField.getInt(miuiLayoutParamsClass);
                miuiExtraFlagsMethod.invoke(activity.getWindow(), dark ? extraFlagField : 0, extraFlagField);
            }
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("UISupport", TAG, "setMIUIStatusBarDarkIcon:", e);
        } finally {
            // Runs even when reflection failed, so API 23+ MIUI devices also get the standard
            // flag. It replaces the whole visibility value with that flag or 0 rather than merging
            // bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (dark) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//状态栏黑色字体
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(0);
                }
            }
        }
    }

    /**
     * 设置魅族手机状态栏图标黑色模式
     *
     * @param dark     是否把状态栏图标及字体设置为黑色模式
     */
    private static void setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            if (meizuDarkIconFlagField == null) {
                // On ROMs without these fields the lookup throws, and the catch below logs it and
                // leaves the window unchanged.
                meizuDarkIconFlagField = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                meizuFlagsField = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                meizuDarkIconFlagField.setAccessible(true);
                meizuFlagsField.setAccessible(true);
            }
            // Static constant, read with a null instance.
            int darkIconFlag = meizuDarkIconFlagField.getInt(null);
            // Per-window field, read from this window's current attributes copy.
            int flagValue = meizuFlagsField.getInt(lp);
            if (dark) {
                flagValue |= darkIconFlag;
            } else {
                flagValue &= ~darkIconFlag;
            }
            meizuFlagsField.setInt(lp, flagValue);
            // The modified attributes only take effect once handed back to the window.
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            GDLogUtil.errorWithThrowable("UISupport", TAG, "setMeizuStatusBarDarkIcon:", e);
        }
    }
}
