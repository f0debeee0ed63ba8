package com.alibaba.dinggov.foundation.network;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;

import java.util.Map;

/** Takes over the running of API requests, for example to send them over another channel. */
public interface NetworkProxy {
    <T> void execute(String url, Map<String, String> params, BaseServiceCallBack<T> callBack, ApiExecutor executor);
}
