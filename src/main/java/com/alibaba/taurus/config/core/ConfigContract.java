/*
 * Groups the string and numeric constants shared inside the config module. These cover the config
 * domain names, the namespace names that lookups pass to the cache, preference and key names, a
 * request code, and the user-config key whose integer value sets the gray ratio.
 */
package com.alibaba.taurus.config.core;

/**
 * 配置模块内部常量定义
 */
public interface ConfigContract {
    
    /**
     * 配置域常量
     */
    interface ConfigModule {
        String APP = "app";
        String TENANT = "tenant";
        String USER = "user";
    }
    
    /**
     * 配置命名空间常量
     */
    interface ConfigNamespace {
        /**
         * ConfigServiceImpl passes the app, tenant and user namespaces below to
         * ConfigCacheManager, and TaurusLemonConfigImpl uses the same app_config literal.
         */
        String APP_CONFIG_NAMESPACE = "app_config";          // 应用配置
        String TENANT_CONFIG_NAMESPACE = "tenant_config";    // 租户配置
        String USER_CONFIG_NAMESPACE = "user_config";        // 用户配置
        String MPAAS_CONFIG_NAMESPACE = "mpaas_config";
    }
    
    String CONFIG_SP_NAME = "config_sp";
    String TAURUS_CONFIG_NAME = "taurusConfig";
    
    int CONFIG_REQUEST_CODE = 0x3E9; // 1001
    
    interface ConfigKey {
        String INDEX_ID_KEY = "indexId";
        String REQUEST_INTERVAL_KEY = "requestInterval";
        String NEED_LIFT_KEY = "needLift";
    }
    
    /**
     * 用户配置
     */
    String GRAY_RATIO_KEY = "enable_gray_ratio";
}
