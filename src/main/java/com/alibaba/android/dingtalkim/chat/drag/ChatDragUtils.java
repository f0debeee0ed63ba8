/*
 * Answers device capability questions from system properties, build fields and package manager
 * features. isPcShareSupported and isHonorPosture compute their answer once and keep it in a
 * static Boolean, where null means not yet checked. isSamsungFoldDevice and checkHonorPosture
 * recompute on every call. isMagicWindowOrHonor uses the application from DingtalkBase as the
 * context for its checks.
 */
package com.alibaba.android.dingtalkim.chat.drag;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.analytics.utils.SystemProperties;
import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.utils.DDRomUtils;
import com.alibaba.android.dingtalkbase.utils.MagicWindowUtil;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

public class ChatDragUtils {

    /**
     * Null until first use, then fixed for the life of the process.
     */
    private static Boolean pcShareSupported = null;
    public static boolean isPcShareSupported() {
        if (null == pcShareSupported) {
            try {
                if (DDRomUtils.isVivo()) {
                    final String value = SystemProperties.get("persist.vivo.support.pcshare");
                    // Only a device matched by DDRomUtils.isVivo() reads this property; anything
                    // other than exactly "1", including a missing value, gives false.
                    pcShareSupported = "1".equals(value);
                } else {
                    pcShareSupported = false;
                }
            } catch (Throwable throwable) {
                // A failed property read is cached as false and is not retried.
                pcShareSupported = false;
            }
        }
        return pcShareSupported;
    }

    public static boolean isMagicWindowOrHonor() {
        Application app = DingtalkBase.getInstance().getApplication();
        return MagicWindowUtil.isPostureSensorSupported(app) || isHonorPosture(app);
    }

    /**
     * 是否是三星折叠机
     */
    public static boolean isSamsungFoldDevice() {
        // True only when the model contains one of the two prefixes and DDRomUtils.isSamsung()
        // also holds; the result is not cached.
        boolean foldModel = Build.getMODEL().contains("SM-F9") || Build.getMODEL().contains("SM-W202");
        return DDRomUtils.isSamsung() && foldModel;
    }

    /**
     * 是否是荣耀双屏折叠手机
     *
     * @return 支持返回true，不支持则返回false。
     */
    private static Boolean honorPostureSupported = null;
    public static boolean isHonorPosture(Context context) {
        // The first answer is kept even if it was a false caused by a null context or package
        // manager, so contexts passed later are never consulted.
        if (null != honorPostureSupported) {
            return honorPostureSupported;
        }
        honorPostureSupported = checkHonorPosture(context);
        return honorPostureSupported;
    }
    public static boolean checkHonorPosture(Context context) {
        if (context == null) {
            return false;
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            return false;
        }
        // Needs both a case-insensitive manufacturer match and the posture sensor system feature
        // reported by the package manager.
        return "HONOR".equalsIgnoreCase(android.os.Build.MANUFACTURER) && packageManager.hasSystemFeature("com.hihonor.hardware.sensor.posture");
    }
}
