package com.solrelio.zong.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用配置信息
 */
public class ConfigUtils {

    /**
     * The app's versionName, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
