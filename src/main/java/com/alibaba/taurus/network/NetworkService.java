package com.alibaba.taurus.network;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;

import java.lang.reflect.Type;

/**
 * Sends NetworkRequests synchronously or asynchronously for a given response type, cancels by a
 * string, and manages interceptors. Both async variants hand back an ApiExecutorHandler and take
 * different callback types.
 */
public interface NetworkService {

    <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type responseType);

    <T> ApiExecutorHandler sendAsync(NetworkRequest httpReqeust, Type type, BaseServiceCallBack<T> callBack);

    <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack);

    void cancel(String cancelStr);

    void addInterceptor(NetworkInterceptor interceptor);

    void removeInterceptor(NetworkInterceptor interceptor);
}
