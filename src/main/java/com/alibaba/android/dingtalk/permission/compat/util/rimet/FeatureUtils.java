/*
 * Answers feature-switch queries by delegating to the PermissionInterface held by the manager
 * instance. When no interface is set or the call throws, the caller's default is returned and the
 * failure message is traced. The permission-reason switch is read once and then cached for the
 * rest of the process lifetime.
 */
package com.alibaba.android.dingtalk.permission.compat.util.rimet;

/**
 * 判断钉钉自定义特性开关的工具类
 */
public class FeatureUtils {

    /**
     * Switch key names; only KEY_PERMISSION_REASON_ENABLE_V2 is read inside this class.
     */
    public static final String KEY_PERMISSION_CHECK_ENABLED = "permission_check_enabled";
    public static final String KEY_NECESSARY_PERMISSION_CHECK_ENABLED = "necessary_permission_check_enabled";
    public static final String KEY_PERMISSION_FLOW_CONTROL_ENABLED = "permission_flow_control_enabled";
    public static final String KEY_HOOK_TOAST_ENABLED = "f_hook_toast_enabled";
    public static final String KEY_PERMISSION_REASON_ENABLE_V2 = "permission_reason_enable_v2_android";

    /**
     * null until the first isPermissionReasonEnabled call; afterwards that first answer is reused
     * even if the switch later changes.
     */
    private static Boolean cachedPermissionReasonV2 = null;

    public static boolean isFeatureOpen(String moduleName) {
        // The single-argument form defaults the switch to on.
        return isFeatureOpen(moduleName, true);
    }

    public static boolean isFeatureOpen(String moduleName, boolean defaultVal) {
        try {
            DingtalkManager dingtalkManager = DingtalkManager.getInstance();
            PermissionInterface pi = dingtalkManager.getPermissionInterface();
            if (pi != null) {
                return pi.isFeatureOpen(moduleName, defaultVal);
            }
        } catch (Throwable throwable) {
            TraceUtils.trace("isFeatureOpen failed, error=" + throwable.getMessage());
        }
        return defaultVal;
    }

    public static boolean isFeatureEnabled(String featureName, boolean defaultVal) {
        try {
            DingtalkManager dingtalkManager = DingtalkManager.getInstance();
            PermissionInterface pi = dingtalkManager.getPermissionInterface();
            if (pi != null) {
                return pi.isFeatureEnabled(featureName, defaultVal);
            }
        } catch (Throwable throwable) {
            TraceUtils.trace("isFeatureOpen failed, error=" + throwable.getMessage());
        }
        return defaultVal;
    }

    /**
     * 判断权限说明 V2 开关，结果缓存
     */
    public static boolean isPermissionReasonEnabled() {
        if (cachedPermissionReasonV2 != null) {
            return cachedPermissionReasonV2;
        }
        cachedPermissionReasonV2 = isFeatureEnabled(KEY_PERMISSION_REASON_ENABLE_V2, true);
        return cachedPermissionReasonV2;
    }
}
