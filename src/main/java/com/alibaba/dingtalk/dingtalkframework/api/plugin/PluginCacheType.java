package com.alibaba.dingtalk.dingtalkframework.api.plugin;

/**
 * NO_CACHE builds a new object on every lookup; CACHE keeps the first one built for the same
 * plugin and key.
 */
public enum PluginCacheType {
    NO_CACHE,
    CACHE
}
