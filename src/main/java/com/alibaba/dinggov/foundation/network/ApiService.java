/*
 * Deprecated contract for running a NetworkRequest synchronously into an untyped
 * BaseServiceResponse or asynchronously through a callback, plus registering proxies and filters.
 */
package com.alibaba.dinggov.foundation.network;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;

@Deprecated
public interface ApiService {

    <T> BaseServiceResponse executeSync(NetworkRequest request, Class<T> clazz);

    <T> ApiExecutorHandler executeAsync(NetworkRequest request, BaseServiceCallBack<T> callBack);

    void addProxy(NetworkProxy proxy);

    void addFilter(NetworkFilter filter);

    void removeFilter(NetworkFilter filter);

}
