package com.alibaba.taurus.framework.plugin;

import java.util.List;

/**
 * 插件服务
 */
public interface PluginService {
    /**
     * 添加实例
     */
    @Deprecated
    <T> void addInstance(Class<T> clazz, T instance);

    <T> void removeInstance(Class<T> clazz, T instance);

    <T> List<T> getPlugins(Class<T> clazz);

    /**
     * 添加插件
     */
    <T> void addPlugin(Class<T> clazz, Plugin<T> plugin);

    /**
     * 添加实例，与 {@link #addInstance} 相同
     */
    <T> void addPlugin(Class<T> clazz, T instance);

    /**
     * 移除插件
     */
    <T> void removePlugin(Class<T> clazz, Plugin<T> plugin);

    /**
     * 添加监听器
     */
    <T> void addPluginListener(Class<T> clazz, PluginChangeListener<T> listener);

    /**
     * 移除监听器
     */
    <T> void removePluginListener(Class<T> clazz, PluginChangeListener<T> listener);

    /**
     * 获取插件列表
     */
    <T> List<Plugin<T>> getPluginList(Class<T> clazz);

    /**
     * 插件内部状态发送变化时，通知所有listener
     */
    <T> void notifyPluginChanged(Class<T> clazz, Plugin<T> plugin);

}
