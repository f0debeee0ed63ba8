/*
 * Chooses overlay behaviour by platform level and ROM restrictions. needsOverlayPermission and
 * getWindowType follow the same branches, so both agree on which devices are treated as
 * permission-free.
 */
package com.alibaba.android.dingtalkbase.floatwindow;

import android.Manifest;
import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.IntDef;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FloatWindowUtil {
    public static boolean needsOverlayPermission() {
        // Below KitKat no permission check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        // Before N_MR1, on a ROM with neither restriction, no permission is needed; in every other
        // case the SYSTEM_ALERT_WINDOW grant decides.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
                && (!DDRomUtils.isRomOverlayRestricted()) && (!DDRomUtils.isRomFloatRestricted())) {
            return false;
        }

        return !PermissionCompat.hasSelfPermissions(DingtalkBase.getInstance().getApplication(), new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW});
    }

    public static int getWindowType() {
        // Examples: API 24 on an unrestricted ROM yields TYPE_TOAST, API 25 yields
        // TYPE_SYSTEM_ALERT, and API 26 or later keeps TYPE_APPLICATION_OVERLAY.
        int windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
                && (!DDRomUtils.isRomOverlayRestricted()) && (!DDRomUtils.isRomFloatRestricted())) {
            windowType = WindowManager.LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            windowType = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        return windowType;
    }

    /**
     * Source-only annotation that lets lint check that type arguments are among the
     * FloatWindowShowObject constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {FloatWindowShowObject.TYPE_1, FloatWindowShowObject.TYPE_2, FloatWindowShowObject.TYPE_3,
            FloatWindowShowObject.TYPE_4, FloatWindowShowObject.TYPE_5, FloatWindowShowObject.TYPE_6,
            FloatWindowShowObject.TYPE_7, FloatWindowShowObject.TYPE_8, FloatWindowShowObject.TYPE_9,
            FloatWindowShowObject.TYPE_10, FloatWindowShowObject.TYPE_11})
    public @interface FloatWindowType {
    }
}
