/*
 * Reads tenant-level settings from the "tenant_config" namespace of the platform ConfigService and
 * offers string, boolean and integer getters. Each getter looks the service up again on every call
 * and falls back to a default when the service is not registered. The key constants name the
 * settings that callers pass in.
 */
package com.alibaba.taurus.contactselect.utils;

import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.config.ConfigService;

public class ContactConfigUtil {

    /**
     * 公共配置
     */
    public static String enableAddContactsKey = "enableAddContacts";
    public static String contactIsOrgTopKey = "contact_is_org_top";
    //是否隐藏组织下拉人数展示
    public static String orgEmployeeCountHideKey = "org_employee_count_hide";
    //是否支持发起多人会话
    public static String contactIsCreateChatGroupKey = "contact_is_create_chat_group";
    //是否使用全新的确认框
    public static String useNewConfirmViewKey = "use_new_confirm_view";
    //新老通讯录架构开关： true 使用老的通讯录架构, false使用新的通讯录架构
    public static final String contactOldOrgArchKey = "contact_old_org_arch";

    /**
     * Returns "" both when the service is missing and when the key has no value, so callers cannot
     * tell those two cases apart.
     */
    public static String getConfig(String key){
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(configService != null) {
            return configService.getStringConfigWithFallback("tenant_config", key, "");
        }
        return "";
    }

    public static boolean getConfigBoolean(String key, boolean defaultValue){
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if(configService != null) {
            return configService.getBooleanConfigOrDefault("tenant_config", key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Parses the string value instead of asking for an int: "12" yields 12, "" keeps defaultValue,
     * and "abc" logs an error and also keeps defaultValue.
     */
    public static int getConfigInt(String key, int defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            String stringConfigWithFallback = configService.getStringConfigWithFallback("tenant_config", key, "");
            if (!TextUtils.isEmpty(stringConfigWithFallback)) {
                try {
                    defaultValue = Integer.parseInt(stringConfigWithFallback);
                } catch (Exception e) {
                    ContactSelectLogger.logError("ContactConfigUtil", "getConfigInt formatNum exception");
                }
            }
        }
        return defaultValue;
    }
}
