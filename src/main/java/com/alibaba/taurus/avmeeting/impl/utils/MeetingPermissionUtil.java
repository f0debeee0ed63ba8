/*
 * Decides whether the app may show while the screen is locked, using a probe for each ROM type.
 * MIUI and Xiaomi devices query an app op, Vivo devices query a content provider, and Oppo devices
 * check the SYSTEM_ALERT_WINDOW permission. Each probe yields an int where 0 means allowed. Other
 * ROMs, and API levels below KitKat, count as allowed. The ROM tag and result are logged.
 */
package com.alibaba.taurus.avmeeting.impl.utils;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.doraemon.utils.IOUtils;

import java.lang.reflect.Method;

/**
 * 判断权限是否被打开
 */

public class MeetingPermissionUtil {

    private static final String TAG = "MeetingPermissionUtil";

    /**
     * MIUI 锁屏显示权限对应的 app op
     */
    private static final int OP_SHOW_WHEN_LOCKED = 10020;

    /**
     * 判断锁频相关权限是否打开
     */
    public static boolean canStartWhenLockedStrictly(Context context) {
        // 0 means allowed, and it stays 0 for any ROM that no branch below matches.
        int result = 0;
        String rom = "General";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        } else if (DDRomUtils.isMiui() || DDRomUtils.isXiaomi()) {
            rom = "MIUI_" + DDRomUtils.getRomVersion();
            result = checkPermissionByAppOps(context, OP_SHOW_WHEN_LOCKED);
        } else if (DDRomUtils.isVivo()) {
            rom = "VIVO_" + DDRomUtils.getRomVersion();
            Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/control_locked_screen_action");
            result = checkPermissionByUri(context, uri);
        } else if (DDRomUtils.isOppo()) {
            rom = "OPPO_" + DDRomUtils.getRomVersion();
            if (!hasSystemAlertWindowPermission(context)) {
                // Any non-zero value makes the method return false; 1 is used here to mark the
                // Oppo case as denied.
                result = 1;
            }
        }
        MeetingLogger.logInfo(TAG, "canStartWhenLockedStrictly, rom:" + rom + ", result: " + result);
        return result == 0;
    }

    private static boolean hasSystemAlertWindowPermission(Context context) {
        try {
            // If this throws, false is returned, so on Oppo a failed check counts as denied.
            return PermissionCompat.hasSelfPermissions(context, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    private static int checkPermissionByAppOps(Context context, int type) {
        int result = 0;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager != null) {
            try {
                // Calls checkOpNoThrow(op, uid, package) by reflection; it returns an
                // AppOpsManager mode, and MODE_ALLOWED is 0. If the call fails, the result stays 0
                // and counts as allowed.
                Method method = appOpsManager.getClass().getMethod("checkOpNoThrow", new Class[]
                        {Integer.TYPE, Integer.TYPE, String.class});
                result = (Integer) method.invoke(appOpsManager, type, android.os.Process.myUid(), context.getPackageName());
            } catch (Exception e) {
                MeetingLogger.logError(TAG, "checkPermissionByAppOps failed, permission: "+ type + "; errorMsg: " + e.getMessage());
            }
        }
        return result;
    }

    private static int checkPermissionByUri(Context context, Uri uri) {
        int result = 0;
        Cursor cursor = null;
        try {
            // Filters by this app's package and reads the currentstate column of the first row. If
            // there is no row, or the query throws, the result stays 0.
            cursor = context.getContentResolver().query(uri, null, "pkgname = ?", new String[]{context.getPackageName()}, null);
            if ((cursor != null) && (cursor.moveToFirst())) {
                result = cursor.getInt(cursor.getColumnIndex("currentstate"));
            }
        } catch (Throwable e) {
            MeetingLogger.logError(TAG, "checkPermissionByUri failed, uri: "+ uri + "; errorMsg: " + e.getMessage());
        } finally {
            // Runs even when the query throws, so the cursor is always closed.
            IOUtils.close(cursor);
        }
        return result;
    }

}
