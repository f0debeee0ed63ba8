/*
 * Static checks for device and build-flavor capabilities. Fingerprint availability requires the
 * flavor flag not to disable it, API 23 or later, the USE_FINGERPRINT permission, detected
 * hardware and at least one enrolled finger. The gesture switch reads two flavor keys and gives
 * the older one priority.
 */
package com.obravex.patternlock.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.obravex.patternlock.R;

public class Utils {

    private Utils() {}

    /**
     * 判断指纹是否可用
     * @param context  context
     * @return availablity
     */
    public static boolean isFingerprintAvailable(Context context) {
        // The flavor check comes before the context check, so when fingerprint is disabled a null
        // context returns false instead of throwing.
        if (FlavorConfigUtils.getBooleanConfig(R.string.disable_fingerprint, false)) {
            return false;
        }
        if (context == null) {
            throw new IllegalArgumentException("context must be not-null");
        }
        // FingerprintManager exists only from API 23, so older devices always report false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            return fingerprintManager != null && hasFingerprintAndHardware(context, fingerprintManager);
        }

        return false;
    }

    public static boolean hasFingerprintAndHardware(Context context, FingerprintManager fingerprintManager) {
        boolean canFingerprint = false;
        if (hasPermission(context, Manifest.permission.USE_FINGERPRINT)) {
            try {
                // Exceptions from the manager are swallowed and leave the result false.
                canFingerprint = fingerprintManager.isHardwareDetected() && fingerprintManager.hasEnrolledFingerprints();
            } catch (Exception ignore) {
            }
        }
        return canFingerprint;
    }

    /**
     * 检查权限
     * @param context    context
     * @param permission p
     * @return a
     */
    public static boolean hasPermission(Context context, String permission) {
        // A null context throws, but any exception from the permission check itself is read as not
        // granted.
        if (context == null) {
            throw new IllegalArgumentException("context must be not-null");
        }
        boolean hasPermission = false;
        try {
            hasPermission = (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        } catch (Exception e) {
            // ignore exception
        }
        return hasPermission;
    }

    public static boolean isGestureVerifyDisabled() {
        // 手势开关
        return resolveFlag(R.string.disable_gesture_verify, R.string.disable_gesture_unlock, false);
    }

    /**
     * Example: the compat key "TRUE" and the new key "false" give true, because the compat key
     * wins. If the compat key is "yes" or unset, it is not recognised, so the new key decides. If
     * both are unrecognised, defVal is returned.
     */
    private static boolean resolveFlag(int keyId, int compatKeyId, boolean defVal) {
        // compatible flag > new flag > default value
        Boolean flag = readFlavorBoolean(compatKeyId);
        if (flag == null) {
            flag = readFlavorBoolean(keyId);
            if (flag == null) {
                return defVal;
            }
        }
        return flag;
    }

    private static Boolean readFlavorBoolean(int key) {
        final String value = FlavorConfigUtils.getStringConfig(key);
        // Matching ignores case, and a null config value matches neither literal, so it yields
        // null.
        if (Boolean.FALSE.toString().equalsIgnoreCase(value)) {
            return false;
        }
        if (Boolean.TRUE.toString().equalsIgnoreCase(value)) {
            return true;
        }
        return null;
    }
}
