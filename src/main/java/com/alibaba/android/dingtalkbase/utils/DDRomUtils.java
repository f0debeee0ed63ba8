package com.alibaba.android.dingtalkbase.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalkui.utils.ContextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/** Tells the device maker and its system (ROM) apart, from the build properties. */
public class DDRomUtils {

    private static boolean maker(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static String prop(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isHuawei() {
        return maker("huawei");
    }

    public static boolean isHonor() {
        return maker("honor");
    }

    public static boolean isHuaweiRom() {
        return !TextUtils.isEmpty(prop("ro.build.version.emui"));
    }

    /** Huawei and Honor systems limit an app's receivers unless it is on the system's white list. */
    public static boolean isReceiverWhiteListRom() {
        return isHuawei() || isHonor();
    }

    /** Huawei's system, where registering a receiver on the main thread can stall it (ANR). */
    public static boolean isRegisterReceiverCompatRom() {
        return isHuaweiRom();
    }

    /** HarmonyOS reports itself through its os brand. */
    public static boolean isHarmony() {
        return "harmony".equalsIgnoreCase(prop("ro.build.version.os_brand")) || !TextUtils.isEmpty(prop("hw_sc.build.platform.version"));
    }

    public static boolean isXiaomi() {
        return maker("xiaomi");
    }

    public static boolean isRedmi() {
        return maker("redmi");
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(prop("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiRom() {
        return isMiui();
    }

    public static boolean isXiaomiRom() {
        return isMiui();
    }

    public static boolean isOppo() {
        return maker("oppo", "realme");
    }

    public static boolean isOnePlus() {
        return maker("oneplus");
    }

    public static boolean isVivo() {
        return maker("vivo");
    }

    public static boolean isSamsung() {
        return maker("samsung");
    }

    public static boolean isLenovo() {
        return maker("lenovo");
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.US).contains("flyme");
    }

    /** A system that gates overlay windows behind its own permission (MIUI, Flyme). */
    public static boolean isRomOverlayRestricted() {
        return isMiuiRom() || isFlyme();
    }

    /** A system with its own floating-window switch (EMUI, ColorOS, Funtouch). */
    public static boolean isRomFloatRestricted() {
        return isHuaweiRom() || isOppo() || isVivo();
    }

    /** The system that IMGrayUtil's Android 13 @-mention fixes are aimed at (MIUI). */
    public static boolean isAtFixTargetRom() {
        return isMiuiRom();
    }

    /** The second system those fixes cover (ColorOS). */
    public static boolean isAtFixSecondaryRom() {
        return isOppo() || isOnePlus();
    }

    /** The version of the maker's system, or the Android version when none is known. */
    public static String getRomVersion() {
        String[] keys = {"ro.miui.ui.version.name", "ro.vivo.os.version", "ro.build.version.opporom",
                "ro.build.version.emui", "ro.build.version.oplusrom"};
        for (String key : keys) {
            String value = prop(key);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return Build.VERSION.RELEASE;
    }

    /** A tablet: the large or bigger screen layout. */
    public static boolean isPad() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** A foldable: the system reports a hinge angle sensor (Android 11 and later). */
    private static boolean isFoldable() {
        return Build.VERSION.SDK_INT >= 30 && ContextUtils.getContext() != null
                && ContextUtils.getContext().getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    /** Foldables of the three vendors that LargeScreenUtils adapts to, in its order. */
    public static boolean isPrimaryFoldableRom() {
        return (isHuawei() || isHonor()) && isFoldable();
    }

    public static boolean isSecondaryFoldableRom() {
        return (isXiaomi() || isRedmi()) && isFoldable();
    }

    public static boolean isTertiaryFoldableRom() {
        return (isOppo() || isVivo()) && isFoldable();
    }
}
