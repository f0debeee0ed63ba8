package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import com.alibaba.dingtalk.dingtalkframework.api.DingTalkFramework;

/**
 * Abstract plugin registry; the concrete one is supplied by the current framework instance.
 */
public abstract class PluginManager {

    /**
     * Returns null until a DingTalkFramework has been constructed, so callers must null-check
     * before loading or looking up plugins.
     */
    public static PluginManager getInstance() {
        if (DingTalkFramework.getInstance() == null) {
            return null;
        }

        return DingTalkFramework.getInstance().getPluginManager();
    }

    /**
     * 获取一个插件实例
     *
     * @param pluginClass 想要获取的插件的类
     * @return 插件实例
     */
    public abstract <T> T getPlugin(Class<T> pluginClass);

    /**
     * 获取一个插件实例
     *
     * @param pluginName  插件名称
     * @param pluginClass 想要获取的插件的类
     * @return 插件实例
     */
    public abstract <T> T getPlugin(String pluginName, Class<T> pluginClass, boolean initValue);

    /**
     * 加载一个指定名称的插件
     *
     * @param pluginName 插件名称
     */
    public abstract void loadPlugin(String pluginName);

    /**
     * 卸载一个插件
     *
     * @param pluginName 插件名称
     */
    public abstract void unloadPlugin(String pluginName);

    /**
     * 检测一个对象是否是插件的实例
     *
     * @param obj 任意对象
     * @return 是否是插件实例
     */
    public abstract boolean isPluginInstance(Object obj);

    /**
     * 添加插件构建监听器
     *
     * @param listener 插件构建监听器
     */
    public abstract void addBuildListener(PluginBuildListener listener);

    /**
     * 移除插件构建监听器
     *
     * @param listener 插件构建监听器
     */
    public abstract void removeBuildListener(PluginBuildListener listener);
}
