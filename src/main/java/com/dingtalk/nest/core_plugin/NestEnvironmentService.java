/*
 * Lets native code query the debug flag and environment name.
 */
package com.dingtalk.nest.core_plugin;

/**
 * 客户端提供给C++使用的环境服务
 */
public interface NestEnvironmentService {
    boolean isDebugMode();  //测试环境判断

    String getEnvironmentName();  //获取环境参数
}
