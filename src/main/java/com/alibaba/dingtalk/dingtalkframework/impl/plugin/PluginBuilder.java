package com.alibaba.dingtalk.dingtalkframework.impl.plugin;

/**
 * Makes a new object of one plugin.
 */
public interface PluginBuilder<T> {

    T build();
}
