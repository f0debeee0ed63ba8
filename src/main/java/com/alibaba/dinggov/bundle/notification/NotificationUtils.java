/*
 * Tells whether the app may post notifications, and opens a system settings screen where the user
 * can change that. The check depends on the SDK level. From Android O it calls the notification
 * service's areNotificationsEnabledForPackage by reflection. Below O it calls
 * AppOpsManager.checkOpNoThrow for OP_POST_NOTIFICATION by reflection. A reflection failure caught
 * in either path is logged and returns false, which looks the same as notifications being off. The
 * opener picks an intent by SDK level and starts it for a result under REQUEST_CODE.
 */
package com.alibaba.dinggov.bundle.notification;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtils {

    public static final String LOG_TAG = "SystemCompatUtils";
    /**
     * Every startActivityForResult call here uses this code, so the calling activity can match the
     * return from the settings screen in onActivityResult.
     */
    public static final int REQUEST_CODE = 1638;
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";
    private static final String OP_CHECK_METHOD = "checkOpNoThrow";

    /**
     * 判断是否开启推送通知.
     */
    public static boolean areNotificationsEnabled(Context context) {
        // From O onward the hidden notification-service query is used; older devices fall back to
        // the app-ops query.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return areNotificationsEnabledForPackage(context);
        } else {
            return checkOpNoThrowEnabled(context);
        }
    }

    /**
     * Finds checkOpNoThrow(int, int, String) and the OP_POST_NOTIFICATION constant on
     * AppOpsManager by name, then asks for the op mode for this app's uid and package.
     */
    public static boolean checkOpNoThrowEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClazz = null;
        try {
            appOpsClazz = Class.forName(AppOpsManager.class.getName());
            Method method = appOpsClazz.getMethod(OP_CHECK_METHOD, Integer.TYPE, Integer.TYPE, String.class);
            Field field = appOpsClazz.getDeclaredField(OP_POST_NOTIFICATION_NAME);

            // The field is static, so the argument to get is ignored and the result is the op's
            // int code.
            int value = (Integer) field.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode the call returns gives false.
            return ((Integer) method.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (NoSuchFieldException e) {
            Log.e(LOG_TAG, e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
        } catch (IllegalAccessException e) {
            Log.e(LOG_TAG, e.getMessage());
        }
        // Reached only after one of the caught reflection exceptions; exceptions of other types
        // are not caught in this method.
        return false;
    }

    /**
     * Invokes NotificationManager's non-public getService to get the service object, then calls
     * that object's areNotificationsEnabledForPackage(String, int) with this package and uid.
     */
    public static boolean areNotificationsEnabledForPackage(Context context) {
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method sService = mNotificationManager.getClass().getDeclaredMethod("getService");
            // setAccessible is needed because getService is not public; without it invoke would
            // throw IllegalAccessException.
            sService.setAccessible(true);
            Object sINM = sService.invoke(mNotificationManager);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            // getDeclaredMethod searches only the runtime class of the service object, not its
            // superclasses.
            Method areNotificationsEnabledForPackage = sINM.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            areNotificationsEnabledForPackage.setAccessible(true);
            boolean enabled = (Boolean) areNotificationsEnabledForPackage.invoke(sINM, pkg, uid);
            return enabled;
        } catch (Exception e) {
            Log.e(LOG_TAG, String.valueOf(e.getMessage()));
        }
        return false;
    }

    /**
     * 打开通知设置界面.
     */
    public static void openAppNotificationSettings(Activity applicationActivity) {
        // The package name and uid are read before the try, so the exception fallback below does
        // not cover failures at this point.
        ApplicationInfo appInfo = applicationActivity.getApplicationInfo();
        String pkg = applicationActivity.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            // From SDK 21 the app's own notification page is opened, and the package and uid are
            // passed both under the Settings extras and under the "app_package" and "app_uid"
            // keys.
            if (Build.VERSION.SDK_INT >= 21) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                applicationActivity.startActivityForResult(intent, REQUEST_CODE);
            } else if (Build.VERSION.SDK_INT == 19) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + applicationActivity.getPackageName()));
                applicationActivity.startActivityForResult(intent, REQUEST_CODE);
            } else {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                applicationActivity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            // If the chosen intent fails to start, for example because no activity handles it,
            // general settings are opened instead; this second start is not guarded.
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            applicationActivity.startActivityForResult(intent, REQUEST_CODE);
            Log.e(LOG_TAG, e.getMessage());
        }
    }
}
