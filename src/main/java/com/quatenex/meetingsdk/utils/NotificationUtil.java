/*
 * Checks whether the app may post notifications, either through NotificationManagerCompat or by
 * querying the app-ops service through reflection. Both methods read the app Context from ResUtil.
 */
package com.quatenex.meetingsdk.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.app.NotificationManagerCompat;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtil {
    public final static String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    public final static String CHECK_OP_NO_THROW = "checkOpNoThrow";

    public static boolean areNotificationsEnabled(){
        NotificationManagerCompat notification = NotificationManagerCompat.from(ResUtil.getContext());
        return notification.areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled() {
        AppOpsManager appOps = (AppOpsManager) ResUtil.getContext().getSystemService(Context.APP_OPS_SERVICE);

        ApplicationInfo appInfo = ResUtil.getContext().getApplicationInfo();

        String pkg = ResUtil.getContext().getApplicationContext().getPackageName();

        int uid = appInfo.uid;

        try {

            Class appOpsClass = Class.forName(AppOpsManager.class.getName());

            // Looks up checkOpNoThrow(int op, int uid, String package) and the static
            // OP_POST_NOTIFICATION op code by name. The argument passed to get is ignored because
            // the field is static.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);

            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            int value = (Integer) opPostNotificationValue.get(Integer.class);

            // Returns true only for MODE_ALLOWED; any other mode counts as disabled.
            return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {

            e.printStackTrace();

        } catch (NoSuchMethodException e) {

            e.printStackTrace();

        } catch (NoSuchFieldException e) {

            e.printStackTrace();

        } catch (InvocationTargetException e) {

            e.printStackTrace();

        } catch (IllegalAccessException e) {

            e.printStackTrace();

        }

        // Reached when a reflective step fails with one of the caught checked exceptions.
        // Unchecked exceptions still propagate to the caller.
        return false;

    }
}
