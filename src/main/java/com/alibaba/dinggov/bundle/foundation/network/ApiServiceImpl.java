/*
 * Base ApiService that builds a DegradableApiExecutor for each async request. It hands that
 * executor either to an installed NetworkProxy or to the shared common network thread pool, and it
 * builds a NetworkClient for sync requests. Subclasses set per-service options through
 * configureExecutor and configureClient, such as a request interceptor, before anything is sent.
 * Both execute methods throw a RuntimeException when DinggovAppContext reports a debug build.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutor;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.ApiService;
import com.alibaba.dinggov.foundation.network.NetworkProxy;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.StringUtil;

/**
 * Base ApiService
 */
public abstract class ApiServiceImpl implements ApiService {

    protected NetworkProxy proxy;

    @Override
    public void addProxy(NetworkProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public <T> ApiExecutorHandler executeAsync(NetworkRequest request, BaseServiceCallBack<T> callBack) {
        if (DinggovAppContext.isDebug()) {
            throw new RuntimeException("此方法已废弃!请采用新的网络库");
        }

        if (request == null) {
            // A null request gets a handler bound to no executor, and the callback is never
            // called.
            return new DegradableApiExecutorHandler(null);
        }

        if (DinggovAppContext.isDebug() && StringUtil.isEmpty(request.getBaseUrl())) {
            return new DegradableApiExecutorHandler(null);
        }

        String url = StringUtil.concat(new String[]{request.getBaseUrl(), request.getPath()});
        DegradableApiExecutor<T> call = new DegradableApiExecutor<>(callBack);
        call.setUrl(url);
        call.setRequest(request);
        configureExecutor(call);
        // The current time in milliseconds becomes the request id, which the executor reuses as
        // the start time of its gateway record on every attempt, retries included.
        request.setRequestId(System.currentTimeMillis());

        // The field is read once into a local, so the null check and the call use the same proxy
        // even if addProxy runs at the same time.
        NetworkProxy proxy = this.proxy;
        if (proxy != null) {
            proxy.execute(url, request.getParams(), callBack, call);
            return call.getHandler();
        }

        NetworkThreadPoolExecutorFactory.getCommonExecutor().execute(call);
        return call.getHandler();
    }

    @Override
    public <T> BaseServiceResponse<T> executeSync(NetworkRequest request, Class<T> clazz) {
        if (DinggovAppContext.isDebug()) {
            throw new RuntimeException("此方法已废弃!请采用新的网络库");
        }

        NetworkClient client = new NetworkClient<T>();
        configureClient(client);
        return client.execute(request, clazz);
    }

    protected abstract void configureExecutor(ApiExecutor executor);

    protected abstract void configureClient(NetworkClient client);

}
