/*
 * Callback type passed to NestEngine.registerAsyncInitCallback, receiving a completion handle.
 */
package com.dingtalk.nest.core;

// 初始化完毕后回调
public interface NestAsyncInitCallback {
    void onInitComplete(
        NestAsyncInitComplete complete);
}
