/*
 * Reads two boolean or string flavor settings by trying one resource key, then a second one, then
 * a fixed default. A value counts as present only when it is non-empty text, or text equal to
 * "true" or "false" ignoring case for booleans.
 */
package com.alibaba.taurus.account.kit.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.taurus.account.kit.R;

public class AccountKitConfigs {

    /**
     * 优先使用新配置，如果新配置不存在, 则使用旧配置
     */
    public static boolean isPrivacyDialogStyleEnabled() {
        // The order of lookup is set by the helper, not by the argument order:
        // launch_privacy_switch is read first, and show_dialog_privacy_agreement_style is read
        // only if the first gives no boolean. The result is false when neither does.
        return resolveBooleanConfig(R.string.show_dialog_privacy_agreement_style, R.string.launch_privacy_switch, false);
    }

    /**
     * 优先使用新配置，如果新配置不存在, 则使用旧配置
     */
    public static String getPrivacyVersion() {
        // launch_privacy_version is read first, and show_dialog_privacy_version is read only if
        // the first is empty. The result is an empty string when both are empty.
        return resolveStringConfig(R.string.show_dialog_privacy_version, R.string.launch_privacy_version, "");
    }

    private static String resolveStringConfig(int deprecated, int curr, String defaultValue) {
        String configValue = FlavorConfigUtils.getStringConfig(curr);

        if (TextUtils.isEmpty(configValue)) {
            configValue = FlavorConfigUtils.getStringConfig(deprecated);
            return TextUtils.isEmpty(configValue) ? defaultValue :  configValue;
        } else {
            return configValue;
        }
    }

    private static boolean resolveBooleanConfig(int deprecated, int curr, boolean defaultValue) {
        Boolean configValue = readBooleanConfig(curr);

        if (configValue == null) {
            configValue = readBooleanConfig(deprecated);

            return configValue == null ? defaultValue : configValue;
        } else {
            return configValue;
        }
    }

    /**
     * Returns null for any text other than "true" or "false" in any case, including null or "yes".
     * That null is what lets resolveBooleanConfig move on to the next key.
     */
    private static Boolean readBooleanConfig(int res) {
        Boolean result = null;
        String configValue = FlavorConfigUtils.getStringConfig(res);

        if (Boolean.FALSE.toString().equalsIgnoreCase(configValue)) {
            result = Boolean.FALSE;
        } else if (Boolean.TRUE.toString().equalsIgnoreCase(configValue)) {
            result = Boolean.TRUE;
        }

        return result;
    }
}
