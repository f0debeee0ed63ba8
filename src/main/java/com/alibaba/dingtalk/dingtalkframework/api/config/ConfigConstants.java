/*
 * Shared configuration constants: the key name for config extensions and MERGE as the default
 * action.
 */
package com.alibaba.dingtalk.dingtalkframework.api.config;

public class ConfigConstants {
    public static final String EXTENSION_KEY = "configExtension";

    public static final ConfigAction DEFAULT_ACTION = ConfigAction.MERGE;
}
