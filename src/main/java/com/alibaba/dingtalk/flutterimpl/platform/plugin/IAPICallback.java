/*
 * Declares the single callback through which a plugin call's FlutterAPIResponse is delivered.
 */
package com.alibaba.dingtalk.flutterimpl.platform.plugin;

import com.alibaba.dingtalk.flutterinterface.plugin.FlutterAPIResponse;

/**
 * @Description : Flutter插件方法非实时响应回调接口
 */
public interface IAPICallback {
    /**
     * Called on the calling thread for immediate responses and on the main thread for deferred
     * ones.
     */
    void onResult(FlutterAPIResponse response);
}
