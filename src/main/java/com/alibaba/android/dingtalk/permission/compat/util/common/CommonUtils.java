/*
 * Static helpers for the permission code: a cached read of the app's target SDK level, an Activity
 * liveness test, String-array comparisons, a main-thread test and a manufacturer plus API-level
 * check; the cached SDK value is their only shared state.
 */
package com.alibaba.android.dingtalk.permission.compat.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import java.util.Arrays;

public class CommonUtils {

    /**
     * -1 means not yet read; volatile so other threads see a stored value.
     */
    private static volatile int cachedTargetSdkVersion = -1;

    public static int getTargetSdkVersion(Context context) {
        // On a null context or a failed lookup the result stays -1, so the next call tries the
        // lookup again.
        if (cachedTargetSdkVersion != -1) {
            return cachedTargetSdkVersion;
        }
        try {
            if (context != null) {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
                    if (info != null && info.applicationInfo != null) {
                        cachedTargetSdkVersion = info.applicationInfo.targetSdkVersion;
                    }
                }
            }
        } catch (Throwable ignore) {
        }
        return cachedTargetSdkVersion;
    }

    /**
     * 当前的Activity是否正在运行中(未被销毁)
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean activityDestroyed;
        if (activity == null) {
            activityDestroyed = true;
        } else {
            // isDestroyed() exists only from API 17, so older systems rely on isFinishing(); a
            // null activity counts as not alive.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                activityDestroyed = activity.isFinishing();
            } else {
                activityDestroyed = activity.isDestroyed() || activity.isFinishing();
            }
        }
        return !activityDestroyed;
    }

    /**
     * 数组非空判断
     */
    public static boolean hasElements(String[] arr) {
        return arr != null && arr.length > 0;
    }

    public static boolean containsAllElements(String[] arr1, String[] arr2) {
        if (arr1 == null || arr2 == null) {
            return false;
        }
        // Ignores order and counts: {"a","b"} contains {"a","a"}, and an empty arr2 gives true.
        return Arrays.asList(arr1).containsAll(Arrays.asList(arr2));
    }

    public static boolean sameElements(String[] arr1, String[] arr2) {
        if (arr1 == null || arr2 == null) {
            return false;
        }
        if (arr2.length != arr1.length) {
            return false;
        }
        // Sorting copies leaves the callers' arrays untouched; {"b","a"} matches {"a","b"} but not
        // {"a","a"}.
        String[] arr3 = new String[arr1.length];
        String[] arr4 = new String[arr2.length];
        System.arraycopy(arr1, 0, arr3, 0, arr1.length);
        System.arraycopy(arr2, 0, arr4, 0, arr2.length);
        Arrays.sort(arr3);
        Arrays.sort(arr4);
        return Arrays.equals(arr3, arr4);
    }

    public static boolean isMainThread() {
        // A thread without a Looper gets null here and reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isXiaomiApi23() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }
}
