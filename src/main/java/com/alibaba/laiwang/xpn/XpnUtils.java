package com.alibaba.laiwang.xpn;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Which vendor push channel this device can use: the device is of the vendor and the vendor's
 * push library is in the app.
 */
public final class XpnUtils {

    private static volatile boolean sDebug;
    private static volatile boolean sForbidRegDevice;

    private XpnUtils() {
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    /** Whether registering this device for vendor pushes is turned off. */
    public static boolean isForbidRegDevice() {
        return sForbidRegDevice;
    }

    public static void setForbidRegDevice(boolean forbid) {
        sForbidRegDevice = forbid;
    }

    public static boolean isSupportMIUIPush(Context context) {
        return isMaker("xiaomi", "redmi") && hasClass("com.xiaomi.mipush.sdk.MiPushClient");
    }

    public static boolean isSupportHuaweiPush(Context context) {
        return isMaker("huawei") && hasClass("com.huawei.hms.push.RemoteMessage");
    }

    public static boolean isSupportHonorPush(Context context) {
        return isMaker("honor") && hasClass("com.hihonor.push.sdk.HonorPushClient");
    }

    public static boolean isSupportOPPOPush(Context context) {
        return isMaker("oppo", "oneplus", "realme") && hasClass("com.heytap.msp.push.HeytapPushManager");
    }

    /** OPPO's library is started only where OPPO pushes can come. */
    public static boolean shouldInitOPPOPush(Context context) {
        return isSupportOPPOPush(context);
    }

    public static boolean isSupportVivoPush(Context context) {
        return isMaker("vivo", "iqoo") && hasClass("com.vivo.push.PushClient");
    }

    public static boolean isSupportMeizuPush(Context context) {
        return isMaker("meizu") && hasClass("com.meizu.cloud.pushsdk.PushManager");
    }

    public static boolean isSupportFCM(Context context) {
        return hasClass("com.google.firebase.messaging.FirebaseMessaging");
    }

    private static boolean isMaker(String... makers) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        for (String maker : makers) {
            if (manufacturer.contains(maker) || brand.contains(maker)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, XpnUtils.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
