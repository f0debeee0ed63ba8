/*
 * Contract for running one Flutter API request and answering through a callback.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIRequest;

/**
 * Description : 插件方法执行器接口
 */
public interface IPluginExecutor {
    void execute(FlutterAPIRequest request, IAPICallback callback);
}
