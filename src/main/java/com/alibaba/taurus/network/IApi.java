package com.alibaba.taurus.network;

import java.lang.reflect.Type;

/**
 * Describes one endpoint: how it is sent, where it goes, how long to wait, and what type its
 * response is read into.
 */
public interface IApi {

    // 获取类型
    ParamType getParamType();

    // 请求方式
    RequestMethod getMethod();

    // 是否需要登陆
    boolean isNeedLogin();

    // 是否可用重试
    boolean isRetryable();

    // 超时时间
    long getConnectTimeout();

    // 读取超时时间
    long getReadTimeout();

    // 请求的域名
    String getDomain();

    // 获取请求的path
    String getPath();

    // 请求的完整地址, the domain with the path joined
    default String getUrl() {
        return getDomain();
    }

    // 获取返回类型
    Type getResponseType();

    // 获取对应的类名
    String getApiName();

    //获取请求Header中content-Type
    ContentType getContentType();

    // 是否允许缓冲
    boolean isCacheable();
}
