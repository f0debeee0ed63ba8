package com.alibaba.taurus.web.core;

/**
 * TaurusWeb use remote config key name constants
 *
 */
public interface WebRemoteConfig {

    /**
     * jsapi 权限校验白名单配置
     */
    String JSAPI_AUTHCONFIG_WHITELIST_KEY = "jsapi_authconfig_whitelist";
    /**
     * 需要做权限校验的接口列表
     */
    String JSAPI_AUTH_REQUIRED_KEY = "jsapi_authRequired";

    /**
     * 用native页面打开的链接列表
     */
    String OPEN_LINK_NATIVE_PAGE_LIST_KEY = "open_link_native_page_list";

    /**
     * 基础小程序的appId列表
     */
    String FOUNDATION_MINIAPP_IDS_KEY = "foundation_miniapp_ids";

    /**
     * 启动请求限流开关
     */
    String ENABLE_START_RATE_LIMIT_KEY = "enable_start_request_rate_limit";

    /**
     * 启动请求限流配置
     */
    String START_RATE_LIMIT_CONFIG_KEY = "start_request_rate_limit_config";
}
