// Stand-in for the maker's priberio SystemUtil: device and app facts (model, brand, OS version, language, package, SDK key)
package com.priberio.lib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class SystemUtil {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getSystemtLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getLocale(Context context) {
        return Locale.getDefault().getCountry();
    }

    /** A stable id of this device for this app (the IMEI is not readable by apps). */
    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The SDK key of the app's manifest meta-data "sdk_key", or "" when there is none. */
    public static String getSDKKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData == null ? null : info.metaData.get("sdk_key");
            return key == null ? "" : String.valueOf(key);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
