/*
 * Sends requests that report to a listener, and registers push listeners by business code.
 */
package com.dingtalk.nest.core_plugin;

/**
 * 网络服务接口，供C++调用
 */
public interface NestNetService {
    void send(NestRequest request, NestRequestContext ctx, NestRequestListener listener);
    void registerPushListener(String biz_code, NestPushListener listener);
}
