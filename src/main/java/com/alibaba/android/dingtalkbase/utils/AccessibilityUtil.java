/*
 * Detects whether a spoken-feedback screen reader is active. isAccessibilityEnabled requires
 * AccessibilityManager.isEnabled plus an installed service in the spoken-feedback category that is
 * either enabled in secure settings (API 26 and up) or has a running service from its package
 * (older). It caches that answer for the life of the process. isAccessibilitySimpleEnabled instead
 * checks enabled plus touch exploration on every call, without caching. suppressAccessibility
 * hides a view from accessibility services.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统辅助功能(无障碍服务)开关的识别工具类
 */
public class AccessibilityUtil {

    private static final String TRACE_TAG = "accessibility";

    // {@link AccessibilityService} serviceInterface's const value, define here.
    private static final String SERVICE_INTERFACE = "android.accessibilityservice.AccessibilityService";
    // {@link AccessibilityServiceInfo} CATEGORY_FEEDBACK_SPOKEN's const value, define here.
    private static final String CATEGORY_FEEDBACK_SPOKEN = "android.accessibilityservice.category.FEEDBACK_SPOKEN";

    private static final int STATE_UNKNOWN = -1;
    private static final int STATE_DISABLED = 0;
    private static final int STATE_ENABLED = 1;

    /**
     * Once set to enabled or disabled, nothing resets it, so later changes to system settings are
     * not seen until the process restarts.
     */
    private static int cachedState = STATE_UNKNOWN;

    /**
     * 是否是系统辅助功能，即：talkback
     */
    public static boolean isAccessibilityEnabled(Context context) {
        if (context == null) {
            return false;
        }

        if (cachedState == STATE_DISABLED) {
            return false;
        }

        if (cachedState == STATE_ENABLED) {
            return true;
        }

        // The downgrade switch returns false without caching, so the config is checked again on
        // each call until a real result is stored.
        if(ConfigInterface.getInstance().getBoolean(ConfigKey.ACESSIBILITY_DOWNGRADE, false)){
            return false;
        }

        boolean result = false;

        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

            if (am == null) {
                // A missing manager is cached as disabled for the rest of the process.
                cachedState = STATE_DISABLED;
                TraceUtils.logTraceError(TRACE_TAG, "", "isAccessibilityEnable and am is null return false");
                return false;
            }

            // 是否开启accessibility功能
            result = am.isEnabled();
            TraceUtils.logTraceError(TRACE_TAG, "",
                    StringUtils.concat(new String[]{"isAccessibilityEnable and result: ", String.valueOf(result)}));

            // 是否有 Spoken Feedback Service
            boolean explore = hasSpokenFeedbackService(context);
            TraceUtils.logTraceError(TRACE_TAG, "",
                    StringUtils.concat(new String[]{"isExploreByTouchEnable and result: ", String.valueOf(explore)}));

            // Both the global switch and a spoken-feedback service must be on to cache enabled.
            cachedState = (result && explore) ? STATE_ENABLED : STATE_DISABLED;
            result = result && explore;
        } catch (Throwable e) {
            TraceUtils.logTraceError(TRACE_TAG, "",
                    StringUtils.concat(new String[]{"isAccessibilityEnable exception and e: ", e.getMessage()}));

            // Any exception caches disabled, so later calls return false without retrying.
            cachedState = STATE_DISABLED;
        }
        return result;
    }

    private static boolean hasSpokenFeedbackService(Context context) {
        // API 15 and below never report a spoken-feedback service.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return false;
        }

        // 获取所有支持Accessibility的服务
        Intent intent = new Intent(SERVICE_INTERFACE);
        intent.addCategory(CATEGORY_FEEDBACK_SPOKEN);
        // Finds installed services that declare the accessibility service action with the
        // spoken-feedback category.
        List<ResolveInfo> installedServices = context.getPackageManager().queryIntentServices(intent, 0);
        if (installedServices == null || installedServices.size() <= 0) {
            return false;
        }

        boolean hasSpokenFeedbackService = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // use settings check
            for (ResolveInfo resolveInfo : installedServices) {
                // Builds the "package/class" component form used by the secure setting.
                final String serviceUIInfo = resolveInfo.serviceInfo.packageName + "/" + resolveInfo.serviceInfo.name;
                // OR-accumulates over all candidates; one enabled service is enough for true.
                hasSpokenFeedbackService |= isServiceEnabledInSettings(context, serviceUIInfo);
            }
        } else {
            List<String> activeServices = new ArrayList<>();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return false;
            }

            // The pre-O path compares package names only, so any running service from a
            // candidate's package counts as active.
            List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(Integer.MAX_VALUE);

            for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
                String processName = runningServiceInfo.service.getPackageName();
                activeServices.add(processName);
            }

            for (ResolveInfo service : installedServices) {
                if (activeServices.contains(service.serviceInfo.packageName)) {
                    hasSpokenFeedbackService = true;
                    break;
                }
            }
        }

        return hasSpokenFeedbackService;
    }

    private static boolean isServiceEnabledInSettings(Context context, String serviceUIInfo) {
        // The setting holds colon-separated component names, and a null value is treated as none
        // enabled.
        String enabledServices = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

        if (enabledServices == null) {
            return false;
        }

        TextUtils.SimpleStringSplitter simpleStringSplitter = new TextUtils.SimpleStringSplitter(':');
        simpleStringSplitter.setString(enabledServices);

        while (simpleStringSplitter.hasNext()) {
            String componentName = simpleStringSplitter.next();
            // Compared case-insensitively against the "package/class" string.
            if (componentName.equalsIgnoreCase(serviceUIInfo)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 简化判断方式
     */
    public static boolean isAccessibilitySimpleEnabled(Context context) {
        if (context == null) {
            return false;
        }

        boolean result = false;

        try {
            AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);

            if (am != null) {
                // 判断是否开启accessibility及Touch Exploration功能
                result = am.isEnabled() && am.isTouchExplorationEnabled();
            }
        } catch (Exception e) {
            TraceUtils.logTraceError(TRACE_TAG, "",
                    StringUtils.concat(new String[]{"isAccessibilityEnableSimpleWay exception: ", e.getMessage()}));
        }

        return result;
    }

    /**
     * 不让该View走无障碍服务
     *
     * @param view 目标View
     */
    public static void suppressAccessibility(View view) {
        if (view == null) {
            return;
        }

        // setImportantForAccessibility exists only from API 16, so older devices leave the view
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {//Api16
            view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
    }
}
