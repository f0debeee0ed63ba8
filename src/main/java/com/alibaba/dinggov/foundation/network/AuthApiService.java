/*
 * Contract for running a NetworkRequest synchronously into a typed BaseServiceResponse or
 * asynchronously through a callback that yields a handler, with proxies registrable.
 */
package com.alibaba.dinggov.foundation.network;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;

public interface AuthApiService {
    <T> BaseServiceResponse<T> executeSync(NetworkRequest request, Class<T> clazz);

    <T> ApiExecutorHandler executeAsync(NetworkRequest request, BaseServiceCallBack<T> callBack);

    void addProxy(NetworkProxy proxy);
}
