package com.alibaba.dinggov.taurus.network.call;

import anetwork.channel.Request;

import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.util.Map;

/**
 * 服务调用参数Builder
 */
public interface CallParamsBuilder {

    /**
     * 请求,参数是否和应策略匹配对应
     * @param requestMethod 请求方式 {@link RequestMethod}
     * @param paramType 参数形式 {@link ParamType}
     * @return 是否匹配
     */
    boolean matches(RequestMethod requestMethod, ParamType paramType);


    /**
     * 参数构建。
     * @param request ANet的request
     * @param dbRequest doraemon的request
     * @param headers 头
     * @param params 参数
     */
    void buildParams(Request request, com.alibaba.doraemon.request.Request dbRequest, Map<String, String> headers, Map<String,Object> params);

}
