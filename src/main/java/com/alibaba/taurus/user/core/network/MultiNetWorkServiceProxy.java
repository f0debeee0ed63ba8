/*
 * Serves as the entry point for paged loading. On every send it looks up a concrete service from
 * MultiNetWorkServiceFactory using the request's result type, configured with this proxy's single
 * NetWorkWrapper. Each send throws RuntimeException when a required argument is null or when the
 * factory returns null, and otherwise forwards the call unchanged. The service picked by the
 * latest send is kept so cancel(apiName) can reach it.
 */
package com.alibaba.taurus.user.core.network;

import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutorHandler;
import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkService;
import com.alibaba.taurus.network.ServiceCallBack;

import java.lang.reflect.Type;

public class MultiNetWorkServiceProxy implements NetworkService {
    private NetWorkWrapper wrapper;
    /**
     * This field is overwritten by every send, so it always refers to the service chosen for the
     * most recent call.
     */
    private NetworkService currentService;

    /**
     * Only the network service is set, so the wrapper getters supply page size 100, parameter
     * names pageNo and pageSize, and strict mode off.
     */
    public MultiNetWorkServiceProxy(NetworkService networkService) {
        NetWorkWrapper.Builder builder = new NetWorkWrapper.Builder();
        builder.setNetworkService(networkService);
        this.wrapper = builder.build();
    }

    /**
     * A pageSize of 0 still falls back to 100 through the wrapper getter.
     */
    public MultiNetWorkServiceProxy(NetworkService networkService, int pageSize) {
        NetWorkWrapper.Builder builder = new NetWorkWrapper.Builder();
        builder.setNetworkService(networkService).setPageSize(pageSize);
        this.wrapper = builder.build();
    }

    public MultiNetWorkServiceProxy(NetWorkWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public <T> ApiExecutorHandler sendAsyncWithCallback(NetworkRequest request, Type type, ServiceCallBack<T> callBack) {
        if (request == null || type == null || callBack == null) {
            throw new RuntimeException("params can't be null");
        }

        // The service is chosen by the request's declared result type rather than by the type
        // argument, which is only checked for null and passed on.
        currentService = MultiNetWorkServiceFactory.createService(request.getResultType(), wrapper);
        if (currentService == null) {
            throw new RuntimeException("result type must be List or pageList");
        }
        return currentService.sendAsyncWithCallback(request, type, callBack);
    }

    @Override
    public <T> BaseServiceResponse<T> sendSync(NetworkRequest request, Type type) {
        if (request == null || type == null) {
            throw new RuntimeException("params can't be null");
        }
        currentService = MultiNetWorkServiceFactory.createService(request.getResultType(), wrapper);
        if (currentService == null) {
            throw new RuntimeException("result type must be List or pageList");
        }
        return currentService.sendSync(request, type);
    }

    @Override
    public <T> ApiExecutorHandler sendAsync(NetworkRequest request, Type type, BaseServiceCallBack<T> baseServiceCallBack) {
        if (request == null || type == null || baseServiceCallBack == null) {
            throw new RuntimeException("params can't be null");
        }

        currentService = MultiNetWorkServiceFactory.createService(request.getResultType(), wrapper);
        if (currentService == null) {
            throw new RuntimeException("result type must be List or pageList");
        }
        return currentService.sendAsync(request, type, baseServiceCallBack);
    }

    @Override
    public void cancel(String apiName) {
        // Does nothing if no send has run yet on this proxy.
        if (currentService != null) {
            currentService.cancel(apiName);
        }
    }

    @Override
    public void addInterceptor(NetworkInterceptor interceptor) {

    }

    @Override
    public void removeInterceptor(NetworkInterceptor interceptor) {

    }
}
