package com.alibaba.dingtalk.dingtalkframework.api.config;

/**
 * How a config from an extension combines with the generated one: MERGE fills the keys the
 * extension lacks from the generated config, OVERRIDE replaces it, DELETE removes it.
 */
public enum ConfigAction {
    MERGE,
    OVERRIDE,
    DELETE
}
