/*
 * Looks up the app name, version name, version code and package name from PackageManager, and
 * keeps each in a static field after its first success. Every getter is static synchronized, so
 * they all share one lock on the class. An empty string or a zero code means not cached, which
 * makes a failed lookup retry on the next call. getBaseVersionName prefers a flavor-configured
 * base version and falls back to the installed version name.
 */
package com.alibaba.dinggov.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.dinggov.DinggovAppContext;

/**
 * App 相关信息工具类
 *
 */
public class AppUtil {
    private static String cachedAppName;
    private static String cachedBaseVersionName;
    private static String cachedVersionName;
    private static long cachedVersionCode;
    private static String cachedPackageName;


    /**
     * 获取应用名称
     *
     * @param context 上下文
     */
    public static synchronized String getAppName(Context context) {
        if (!TextUtils.isEmpty(cachedAppName)) {
            return cachedAppName;
        }
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo =
                pm.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            cachedAppName = context.getResources().getString(labelRes);
            return cachedAppName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取基础版本名称
     *
     * @param context 上下文
     */
    public static synchronized String getBaseVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedBaseVersionName)) {
            return cachedBaseVersionName;
        }
        // The configured base version comes first. If it is empty and no assemble version is
        // configured either, the installed versionName is returned without being cached as the
        // base. If an assemble version exists but no base, debug builds show a toast and the empty
        // value is returned.
        cachedBaseVersionName = FlavorConfigUtils.getStringConfig(R.string.taurus_app_base_version_name);
        if (TextUtils.isEmpty(cachedBaseVersionName)) {
            if (TextUtils.isEmpty(FlavorConfigUtils.getStringConfig(R.string.taurus_app_assemble_version_name))) {
                return getVersionName(context);
            } else if (DinggovAppContext.isDebug()) {
                Toast.makeText(context, R.string.taurus_assemble_exception_tip, Toast.LENGTH_LONG).show();
            }
        }
        return cachedBaseVersionName;
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     */
    public static synchronized String getVersionName(Context context) {
        if (!TextUtils.isEmpty(cachedVersionName)) {
            return cachedVersionName;
        }
        try {
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedVersionName = packageInfo.versionName;
            return cachedVersionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取版本code
     *
     * @param context 上下文
     */
    public static synchronized long getVersionCode(Context context) {
        // 0 is the not-cached marker, so an app whose version code is 0 repeats the lookup on
        // every call.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }
        try {
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
               // From Android P the long code also carries the major version in its high 32 bits;
               // older releases only offer the int versionCode.
               cachedVersionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                   ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
               return cachedVersionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取包名
     *
     * @param context 上下文
     */
    public static synchronized String getPackageName(Context context) {
        if (!TextUtils.isEmpty(cachedPackageName)) {
            return cachedPackageName;
        }
        try {
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            cachedPackageName = packageInfo.packageName;
            return cachedPackageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static synchronized Bitmap getAppIconBitmap(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext()
                                    .getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
        }catch (PackageManager.NameNotFoundException e){
        }
        Drawable icDrawable = packageManager.getApplicationIcon(applicationInfo);
        // The cast requires the application icon to be a BitmapDrawable.
        Bitmap bitmap= ((BitmapDrawable) icDrawable).getBitmap();
        return bitmap;
    }
}
