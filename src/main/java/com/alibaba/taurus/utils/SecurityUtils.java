package com.alibaba.taurus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * Start-up security checks: whether the privacy agreement still has to be accepted, and whether a
 * hooking framework is loaded into the process.
 */
public class SecurityUtils {
    private static final String PREFS_NAME = "taurus_security";
    private static final String KEY_AGREED = "privacy_agreed";
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2"
    };

    private static Boolean tampered;

    /**
     * Records that the user accepted the privacy agreement, so later launches skip the dialog.
     */
    public static void init() {
        prefs(DinggovAppContext.getApplication()).edit().putBoolean(KEY_AGREED, true).apply();
    }

    /**
     * Runs the hook check once for this process; isTampered answers from it afterwards.
     */
    public static void start() {
        tampered = detectHooks();
    }

    public static boolean needsAgreement(Context context) {
        return !prefs(context).getBoolean(KEY_AGREED, false);
    }

    /**
     * True while the privacy agreement is still to be given: the start then holds back the launch
     * tasks and mPaaS's init until the user agrees.
     */
    public static boolean isDebugEnabled(Context context) {
        return needsAgreement(context);
    }

    public static boolean isTampered(Context context) {
        if (tampered == null) {
            start();
        }
        return tampered;
    }

    private static boolean detectHooks() {
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, loader);
                return true;
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loaded: keep looking
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
