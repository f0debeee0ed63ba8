/*
 * Callback that is handed the array of plugins being built together with their RawConfig, and
 * answers with a boolean.
 */
package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig;

/**
 * 插件构建监听器
 */
public interface PluginBuildListener {

    boolean onPluginBuild(String[] buildPlugins, RawConfig config);
}
