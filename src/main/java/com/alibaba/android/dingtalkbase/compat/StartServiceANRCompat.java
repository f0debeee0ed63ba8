/*
 * Starts services through a caller-supplied wrapper and, once a start has been measured as slow,
 * moves later main-thread starts off the main thread. Each start first reads a boolean through
 * PreferenceUtilsV2. If it is set, a main-thread call posts the real start to the given handler or
 * to a new thread and returns the intent's component at once, while calls on other threads start
 * directly. If it is not set, the start runs inline and is timed, and a duration of at least 300
 * ms stores the flag, so deferral applies from the next call onward.
 */
package com.alibaba.android.dingtalkbase.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2;
import com.alibaba.doraemon.androidutils.HandlerUtils;

/**
 * startService ANR兼容
 */
public class StartServiceANRCompat {

    public static final String logTag = "StartServiceANRCompat";
    public static final String preferenceKeyPrefix = "StartServiceANRFix-";
    public static final int anrThresholdMillis = 300;

    private static final String startServiceName = "startService";
    private static volatile boolean prefsInitialized = false;
    /**
     * Volatile so a key cached on one thread is seen by others; it is built lazily by
     * getPreferenceKey.
     */
    private static volatile String cachedKey;

    /**
     * Implemented by the caller to expose its context and the underlying start calls that this
     * class wraps.
     */
    public interface IContextWrapper {
        Context getContext();
        ComponentName superStartService(Intent service);
        ComponentName superStartForegroundService(Intent service);
    }

    public static ComponentName startService(final IContextWrapper invoker, final Handler handler, final Intent service) {
        // 判断是否开启了修复的开关
        if (isAnrFixEnabled(invoker.getContext())) {
            if (HandlerUtils.isMainThread()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        startServiceDirect(invoker, service);
                    }
                };
                if (handler == null) {
                    AndTools.createThread(startServiceName).start(task);
                } else {
                    handler.post(task);
                }
                // The system's real answer is not known yet, so this returns the intent's explicit
                // component, or null for an implicit or null intent. Failures of the deferred
                // start are only logged.
                return service == null ? null : service.getComponent();
            } else {
                // Off the main thread the call blocks and returns the real result, since the
                // deferral here only targets main-thread starts.
                return startServiceDirect(invoker, service);
            }
        }

        // Uptime values such as 120 and 470 give 350 ms, which reaches the threshold and sets the
        // flag. This call's result is still returned normally.
        long time1 = SystemClock.uptimeMillis();
        ComponentName componentName = startServiceDirect(invoker, service);
        long time2 = SystemClock.uptimeMillis();

        reportIfSlow(invoker.getContext(), time1, time2);
        return componentName;
    }

    public static ComponentName startForegroundService(final IContextWrapper invoker, final Handler handler, final Intent service) {
        // 判断是否开启了修复的开关
        if (isAnrFixEnabled(invoker.getContext())) {
            if (HandlerUtils.isMainThread()) {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        startForegroundServiceDirect(invoker, service);
                    }
                };
                if (handler == null) {
                    AndTools.createThread(startServiceName).start(task);
                } else {
                    handler.post(task);
                }
                // Same deferral as startService, applied to the foreground start path.
                return service == null ? null : service.getComponent();
            } else {
                return startForegroundServiceDirect(invoker, service);
            }
        }

        long time1 = SystemClock.uptimeMillis();
        ComponentName componentName = startForegroundServiceDirect(invoker, service);
        long time2 = SystemClock.uptimeMillis();

        reportIfSlow(invoker.getContext(), time1, time2);
        return componentName;
    }


    private static ComponentName startServiceDirect(IContextWrapper invoker, Intent service) {
        try {
            ComponentName componentName = invoker.superStartService(service);
            return componentName;
        } catch (Throwable t) {
            Log.w(logTag, t.getLocalizedMessage(), t);
        }
        return service == null ? null : service.getComponent();
    }


    private static ComponentName startForegroundServiceDirect(IContextWrapper invoker, Intent service) {
        try {
            ComponentName componentName = invoker.superStartForegroundService(service);
            return componentName;
        } catch (Throwable t) {
            Log.w(logTag, t.getLocalizedMessage(), t);
        }
        return service == null ? null : service.getComponent();
    }


    private static void reportIfSlow(Context context, long time1, long time2) {
        // 启动耗时超过阈值时，打开修复开关
        if ((time2 - time1) >= anrThresholdMillis) {
            markAnrFixed(context);
        }
    }

    private static boolean isAnrFixEnabled(Context context) {
        String key = getPreferenceKey(context);
        // Hands PreferenceUtilsV2 a context before its first read. Once prefsInitialized is true,
        // later contexts are ignored.
        initPreferences(context);
        return PreferenceUtilsV2.getBooleanScoped(null, key, false, true);
    }

    private static void markAnrFixed(Context context) {
        String key = getPreferenceKey(context);
        initPreferences(context);
        PreferenceUtilsV2.setBooleanScoped(null, key, true, true);
    }

    /**
     * Built once and cached. The key is just the prefix, so the context argument does not affect
     * it.
     */
    private static String getPreferenceKey(Context context) {
        if (TextUtils.isEmpty(cachedKey)) {
            StringBuilder builder = new StringBuilder();
            builder.append(preferenceKeyPrefix);
            cachedKey = builder.toString();
        }
        return cachedKey;
    }

    private static void initPreferences(Context context) {
        if (!prefsInitialized) {
            PreferenceUtilsV2.setContext(context);
            prefsInitialized = true;
        }
    }
}
