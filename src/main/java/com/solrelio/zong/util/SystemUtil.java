package com.solrelio.zong.util;

import android.os.Build;

/**
 * 系统信息：the device's brand, model and Android version, for the login report
 */
public class SystemUtil {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
