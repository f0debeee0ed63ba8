package com.dingtalk.nest.core_plugin;

/**
 * Jsapi服务接口，供C++调用
 */
public interface NestJsapiService {
    /**
     * 执行一条jsapi调用
     */
    void invoke(NestJsapiRequest request, NestJsapiCallback callback);
}
