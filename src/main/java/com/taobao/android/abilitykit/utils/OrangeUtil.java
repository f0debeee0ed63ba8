/*
 * Reads two feature switches from the ability_kit group in OrangeConfig. Each read is guarded by a
 * one-time check that the OrangeConfig class can be loaded. When it cannot, toast degradation
 * reports off and the pop OOM fix reports on, matching each switch's default for an absent key.
 */
package com.taobao.android.abilitykit.utils;

import com.taobao.orange.OrangeConfig;

public class OrangeUtil {
    private static boolean orangeChecked = false;
    private static boolean orangeAvailable = false;
    private static final String GROUP_NAME = "ability_kit";

    /**
     * 是否开启toast降级配置
     */
    public static boolean isToastDegraded() {
        if (!isOrangeAvailable()) {
            return false;
        }

        String value = OrangeConfig.getInstance().getConfig(GROUP_NAME, "degrade_toast", "false");
        return "true".equalsIgnoreCase(value);
    }

    /**
     * 是否开启修复pop oom问题
     */
    public static boolean isFixPopOomEnabled() {
        if (!isOrangeAvailable()) {
            // Reports enabled when the SDK is missing, the opposite choice from isToastDegraded.
            return true;
        }

        String value = OrangeConfig.getInstance().getConfig(GROUP_NAME, "fix_pop_oom", "true");
        return "true".equalsIgnoreCase(value);
    }

    /**
     * 本地是否集成orange SDK
     */
    public static boolean isOrangeAvailable() {
        // The result is cached in two static fields after the first call. Concurrent first calls
        // may each do the class lookup, but they reach the same answer.
        if (orangeChecked) {
            return orangeAvailable;
        }

        try {
            // Also catching NoClassDefFoundError covers the case where the OrangeConfig reference
            // itself fails to resolve.
            Class.forName(OrangeConfig.class.getName());
            orangeAvailable = true;
        } catch (ClassNotFoundException | NoClassDefFoundError exception) {
            orangeAvailable = false;
        }

        orangeChecked = true;
        return orangeAvailable;
    }
}
