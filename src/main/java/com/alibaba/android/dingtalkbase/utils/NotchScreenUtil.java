/*
 * Probes a vendor-specific notch API chosen by ROM: Huawei's HwNotchSizeUtil and Vivo's FtFeature
 * through reflection, an Oppo package-manager feature, and a Xiaomi system property. Each probe's
 * answer is inverted. An unrecognized ROM, or a probe that throws an Exception, leaves the result
 * false. The outcome is logged together with the device model.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.Context;

import com.alibaba.android.dingtalk.permission.compat.util.common.SystemProperties;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.lang.reflect.Method;

public class NotchScreenUtil {
    static final String TAG = "NotchScreenUtil";
    /**
     * Feature flag passed to FtFeature.isFeatureSupport on Vivo.
     */
    private static final int FT_FEATURE_NOTCH = 0x00000020;

    /**
     * Returns true only on a recognized ROM whose device reports no notch;
     * the result is logged as whether the status bar may be hidden.
     */
    public static boolean hasNotch(Context context) throws Throwable {
        // Stays false unless a probe completes, so a reflection failure counts as the false case.
        boolean mHasNotch = false;
        try {
            if (DDRomUtils.isHuawei()) {
                Class<?> HwNotchSizeUtil = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
                if (get == null) {
                    mHasNotch = false;
                } else {
                    // The method is static, so the Class object passed as the receiver is ignored
                    // by invoke.
                    mHasNotch = !ConvertVoUtil.toBoolean((Boolean) get.invoke(HwNotchSizeUtil), true);
                }
            } else if (DDRomUtils.isOppo()) {
                mHasNotch = !context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
            } else if (DDRomUtils.isXiaomi()) {
                // Any property value other than 1 gives true.
                mHasNotch = ConvertVoUtil.toInt(SystemProperties.getSystemProperty("ro.miui.notch"), 0) != 1;
            } else if (DDRomUtils.isVivo()) {
                Class<?> ftFeatureUtil = context.getClassLoader().loadClass("android.util.FtFeature");
                Method get = ftFeatureUtil.getMethod("isFeatureSupport", int.class);
                if (get == null) {
                    mHasNotch = false;
                } else {
                    mHasNotch = !ConvertVoUtil.toBoolean((Boolean) get.invoke(ftFeatureUtil, FT_FEATURE_NOTCH), true);
                }
            }
        } catch (ClassNotFoundException e) {
            TraceUtils.logTraceError(TAG, TAG, "[NotchScreenUtil] hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            TraceUtils.logTraceError(TAG, TAG, "[NotchScreenUtil] hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            TraceUtils.logTraceError(TAG, TAG, "[NotchScreenUtil] hasNotchInScreen Exception");
        }

        // The result is logged under the label enableHideStatusBar.
        TraceUtils.logTraceError(TAG, TAG,
            StringUtils.concat(new String[]{"[NotchScreenUtil] enableHideStatusBar:", String.valueOf(mHasNotch), ", phone type:", Build.getMODEL()})
        );
        return mHasNotch;
    }
}
