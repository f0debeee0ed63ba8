/*
 * Lets a holder expose the IPluginExecutor that runs its plugin requests.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

/**
 * Description : 插件方法执行器获取者
 */
public interface IPluginExecutorGetter {
    IPluginExecutor getExecutor();
}
