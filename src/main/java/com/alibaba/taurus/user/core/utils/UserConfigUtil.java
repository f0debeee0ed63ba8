/*
 * Reads per-tenant switches and values from the "tenant_config" namespace of ConfigService, and
 * holds the key names callers look up there. Each getter looks up the service through
 * BundlePlatform on every call, so nothing is cached here. When the service is not registered,
 * each getter returns a fixed value instead. Integers are read as strings and parsed here, while
 * booleans are either parsed from a string or left to the service.
 */
package com.alibaba.taurus.user.core.utils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.config.ConfigService;

/**
 * 用户模块配置工具类，配置文件tenant_config中获取用户模块相关的配置
 *
 */
public class UserConfigUtil {
    /**
     * 获取个人信息是否可以修改配置key
     */
    public static String changeProfileInfoKey = "enableChangeProfileInfo";
    /**
     * 获取网络诊断功能开关配置key
     */
    public static String networkDiagnosticKey = "enableNetworkDiagnostic";
    /**
     * 获取添加联系人的开关配置key
     */
    public static String addContactsKey = "enableAddContacts";
    /**
     * Tenant switch of cross-organization interaction, read when im_enable_cors_interaction is unset.
     */
    public static final String KEY_ENABLE_CORS_INTERACTION = "enableCorsInteraction";
    /**
     * 获取添加钉钉联系人的开关配置key
     */
    public static String addDingContactsKey = "enableAddDingContacts";
    /**
     * 获取我的联系人入口开关配置key
     */
    public static String myContactEntranceKey = "contact_my_contact_entrance";
    /**
     * 获取我所在的群入口开关配置key
     */
    public static String myGroupEntranceKey = "contact_my_group_entrance";
    /**
     * 获取离职用户主职条线开关配置key
     */
    public static String resignedUserMainJobLineKey = "mozi.fusion.resigned.user.mainjobline.switch";
    /**
     * 获取关注人入口开关配置key
     */
    public static String attentionEntranceKey = "contact_attention_entrance";

    /**
     * 联系人首页-组织置顶功能的key
     */
    public static final String contactIsOrgTopKey = "contact_is_org_top";
    /**
     * 联系人首页-隐藏部门人数的key
     */
    public static final String orgEmployeeCountHideKey = "org_employee_count_hide";

    /**
     * 联系人首页-最近列表展示多少数据的key
     */
    public static final String contactRecentNumKey = "contact_recent_num";

    /**
     * 联系人首页-是否打开我所在组织tag标签
     */
    public static final String isTagMyOrgKey = "is_tag_my_org";

    /**
     * 组织架构 旧 or 新版
     */
    public static final String userOldOrgArchKey = "user_old_org_arch";

    /**
     * A missing key and a missing service both count as enabled. The fallback string "true" parses
     * to true, and any stored value other than a case-insensitive "true" parses to false.
     */
    public static boolean isTenantConfigEnabled(String key) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            return Boolean.parseBoolean(configService.getStringConfigWithFallback("tenant_config", key, "true"));
        }
        return true;
    }

    /**
     * 获取配置项是否可用
     *
     * @param key          配置项key
     * @param defaultValue 默认值
     */
    public static boolean getTenantBoolean(String key, boolean defaultValue) {
        // Unlike isTenantConfigEnabled, the boolean conversion and the use of defaultValue are
        // left to ConfigService.
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            return configService.getBooleanConfigOrDefault("tenant_config", key, defaultValue);
        }
        return true;
    }

    /**
     * 获取String类型的配置项
     *
     * @param key 配置key
     * @return key对应的value
     */
    public static String getTenantString(String key) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The empty string is passed as the fallback, so callers test for "" rather than null
            // when the key is unset.
            return configService.getStringConfigWithFallback("tenant_config", key, "");
        }
        return "";
    }


    /**
     * 获取String类型的配置项
     *
     * @param key 配置key
     * @return key对应的value
     */
    public static String getTenantStringValue(String key, String defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // Same lookup as getTenantString, but the fallback passed to the service is the
            // caller's defaultValue.
            return configService.getStringConfigWithFallback("tenant_config", key, defaultValue);
        }
        return "";
    }

    /**
     * 获取Int类型的配置项
     *
     * @param key 配置key
     * @return key对应的value
     */
    public static int getTenantInt(String key, int defaultValue) {
        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (configService != null) {
            // The default is passed as a string fallback so that an unset key parses back to
            // defaultValue; e.g. a default of 20 with no entry gives "20" and then 20.
            String stringValue = configService.getStringConfigWithFallback("tenant_config", key, String.valueOf(defaultValue));
            try {
                int result = Integer.parseInt(stringValue);
                return result;
            } catch (Exception e) {
                GDLogUtil.e("User-Impl", "UserConfigUtil", e.getMessage());
                return defaultValue;
            }

        }
        return defaultValue;
    }

}
