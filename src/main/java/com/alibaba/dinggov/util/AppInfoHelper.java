/*
 * Reads facts about the running app from PackageManager and ActivityManager, and opens system
 * settings pages for it. The app name and the current process name are cached in static fields
 * once found, and an empty cache means look it up again. Lookups that fail return null, false or a
 * fallback instead of throwing. Version queries are forwarded to AppUtil, and getBuildId reads a
 * BUILD_ID entry from the application meta-data.
 */
package com.alibaba.dinggov.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.dinggov.DinggovAppContext;

import java.util.List;

public class AppInfoHelper {
    private static final String LOG_TAG = "AppInfoHelper";
    private static String cachedAppName;
    private static String cachedProcessName;

    /**
     * Gets the app name.
     *
     * @param context the context
     * @return the app name
     */
    public synchronized static String getAppName(Context context) {
       // A null or empty cache means not loaded yet; a failed lookup leaves it empty, so the next
       // call retries.
       if (!TextUtils.isEmpty(cachedAppName)) {
            return cachedAppName;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo =
                packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            // If labelRes is 0, getString throws and the method returns null.
            cachedAppName = context.getResources().getString(labelRes);
            return cachedAppName;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Gets the app icon.
     *
     * @param context the context
     * @return the app icon
     */
    public synchronized static Drawable getAppIcon(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                0);
            int icon = packageInfo.applicationInfo.icon;
            // Not cached: every call looks the icon up again.
            return context.getResources().getDrawable(icon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Gets the base version name.
     *
     * @param context the context
     * @return the base version name
     */
    public synchronized static String getBaseVersionName(Context context) {
        return AppUtil.getBaseVersionName(context);
    }

    /**
     * 从设置页面返回本应用
     * Open unknown sources settings.
     *
     * @param activity    the activity
     * @param requestCode the requestCode
     */
    public synchronized static void openUnknownSourcesSettings(Activity activity, int requestCode) {
        // Below Android O nothing is started. Otherwise the per-app unknown-sources screen opens,
        // and the activity receives requestCode in onActivityResult when the user comes back.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            Uri packageURI = Uri.parse("package:" + activity.getPackageName());
            Intent intent = new Intent(android.provider
                .Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            activity.startActivityForResult(intent,requestCode);
        }
    }

    /**
     * 打开app详情页
     *
     * @param context 上下文
     */
    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-activity context, such as the application, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static boolean isMainProcess(Context context){
        if (context == null) {
            return false;
        }
        String currentProcessName = getCurrentProcessName(context);
        //如果是空或者有“:”，则是子进程，获取运行在主进程中
        if (TextUtils.isEmpty(currentProcessName) || currentProcessName.contains(":")) {
            return false;
        } else {
            return true;
        }
    }

    private static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName;
        }

        // The package name is the fallback answer. It is returned without being cached, so a later
        // call tries the lookup again.
        String name = context.getPackageName();
        ActivityManager am = ((ActivityManager) context.
            getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) {
            return name;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        if (processInfo == null) {
            return name;
        }
        int pid = android.os.Process.myPid();
        // Matches this process by pid; only a name found this way is cached.
        for (ActivityManager.RunningAppProcessInfo aProcessInfo : processInfo) {
            if (aProcessInfo.pid == pid) {
                name = aProcessInfo.processName;
                cachedProcessName = name;
                break;
            }
        }
        return name;
    }

    /**
     * 判断是否debug模式
     *
     * @param context 上下文
     */
    public static boolean isDebuggable(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
            // True only when the manifest marks the app debuggable.
            return (packageInfo != null && (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static String getAppVersion(Context context) {
        return AppUtil.getVersionName(context);
    }

    public static boolean isActivityAlive(Activity context) {
        // isDestroyed needs API 17 or later.
        return !(context == null ||
            context.isFinishing() ||
            context.isDestroyed());
    }

    public static String getBuildId(){

        try{
            ApplicationInfo appInfo = DinggovAppContext.getApplication()
                                                       .getPackageManager()
                                                       .getApplicationInfo(
                                                           DinggovAppContext.getApplication().getPackageName(),
                                                           PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 when the key is absent or holds a non-int value; the code
            // then reads it as a string, which may be null. A missing meta-data bundle throws
            // inside the try and yields UNKNOWN.
            int buildId=appInfo.metaData.getInt("BUILD_ID");
            if (buildId==0){
                return appInfo.metaData.getString("BUILD_ID");
            }else{
                return buildId+"";
            }

        }catch (Exception  e){
            e.printStackTrace();
        }
        return "UNKNOWN";
    }
}
