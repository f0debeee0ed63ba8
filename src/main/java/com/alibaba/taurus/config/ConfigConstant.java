/*
 * Shared string constants for the config service: a log tag, the gray-config init flag key and
 * four namespace names.
 */
package com.alibaba.taurus.config;

/**
 * 配置服务相关常量
 */
public interface ConfigConstant {

    /**
     * 配置Tag
     */
    String CONFIG_TAG = "TaurusConfig";

    /**
     * 灰度配置初始化Key
     */
    String GRAY_CONFIG_INIT_KEY = "is_gray_config_init";

    /**
     * 配置命名空间
     */
    interface ConfigNamespace {
        String MPAAS_CONFIG = "mpaas_config";
        /**
         * TaurusGaeaServiceImpl reads fix_top_conv_sort_bug from this namespace.
         */
        String APP_CONFIG = "app_config";
        String TENANT_CONFIG = "tenant_config";
        String USER_CONFIG = "user_config";
    }
}
