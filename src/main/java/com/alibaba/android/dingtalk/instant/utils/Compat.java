/*
 * Static helpers that report the running device's SDK level, brand and model; only the model is
 * read through a security-library Build wrapper, and that method declares Throwable.
 */
package com.alibaba.android.dingtalk.instant.utils;

import android.os.Build;

public class Compat {
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceModel() throws Throwable {
        return com.alibaba.wireless.security.aopsdk.replace.android.os.Build.getMODEL();
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
