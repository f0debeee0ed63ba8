package com.alibaba.doraemon.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

/** Small helpers of the base library: stack texts, thread checks, the app's uid. */
public class CommonUtils {

    public static String getStackMsg(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** The parts one after another; parts that are arrays add their elements. */
    public static String getAppendString(Object... parts) {
        StringBuilder sb = new StringBuilder();
        append(sb, parts);
        return sb.toString();
    }

    private static void append(StringBuilder sb, Object[] parts) {
        if (parts == null) {
            return;
        }
        for (Object part : parts) {
            if (part instanceof Object[]) {
                append(sb, (Object[]) part);
            } else {
                sb.append(part);
            }
        }
    }

    public static int getApplicationUid(Context context) {
        return context == null ? -1 : context.getApplicationInfo().uid;
    }

    /** Throws unless called on the main thread. */
    public static void throwExceptionNotMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("must be called on the main thread");
        }
    }

    /** Throws when called on the main thread. */
    public static void throwExceptionIfInMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("must not be called on the main thread");
        }
    }

    /** Whether the app targets Android 11 (API 30) or later and so runs under its storage rules. */
    public static boolean isTarget30FeatureEnable(Context context) {
        return context != null && context.getApplicationInfo().targetSdkVersion >= 30;
    }

    public static String map2JSONString(Map<?, ?> map) {
        return map == null ? "{}" : new JSONObject(map).toString();
    }

    public static boolean isActivityActive(Context context) {
        if (!(context instanceof Activity)) {
            return context != null;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
