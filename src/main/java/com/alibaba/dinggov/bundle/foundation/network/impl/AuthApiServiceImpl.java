/*
 * Sets up OAuth2GatewayInterceptor on executors and clients and offers a blocking call path.
 * executeSync builds a fresh NetworkClient for each call and configures it through
 * configureClient, so every synchronous request uses the OAuth2 interceptor. Filters are stored in
 * the shared NetworkFilterManger. OAuth2GatewayInterceptor itself never reads them; only code that
 * reads the manager, such as AecpGatewayInterceptor, applies them.
 */
package com.alibaba.dinggov.bundle.foundation.network.impl;

import com.alibaba.dinggov.bundle.foundation.network.ApiServiceImpl;
import com.alibaba.dinggov.bundle.foundation.network.NetworkClient;
import com.alibaba.dinggov.bundle.foundation.network.NetworkFilterManger;
import com.alibaba.dinggov.bundle.foundation.network.interceptor.OAuth2GatewayInterceptor;
import com.alibaba.dinggov.foundation.base.BaseServiceResponse;
import com.alibaba.dinggov.foundation.network.ApiExecutor;
import com.alibaba.dinggov.foundation.network.AuthApiService;
import com.alibaba.dinggov.foundation.network.NetworkFilter;
import com.alibaba.dinggov.foundation.network.NetworkRequest;

public class AuthApiServiceImpl extends ApiServiceImpl implements AuthApiService {


    @Override
    public void configureExecutor(ApiExecutor executor) {
        executor.setRequestInterceptor(new OAuth2GatewayInterceptor());
    }

    @Override
    public void configureClient(NetworkClient client) {
        client.setInterceptor(new OAuth2GatewayInterceptor());
    }


    @Override
    public <T> BaseServiceResponse executeSync(NetworkRequest request, Class<T> responseCls) {
        // No client is reused between calls, so no interceptor state carries over from one
        // synchronous request to the next.
        NetworkClient networkClient = new NetworkClient<>();
        configureClient(networkClient);
        return networkClient.execute(request, responseCls);
    }


    @Override
    public void addFilter(NetworkFilter filter) {
        if (filter != null) {
            // Null filters are ignored on add. Removal below passes its argument through as given.
            NetworkFilterManger.getInstance().addFilter(filter);
        }
    }

    @Override
    public void removeFilter(NetworkFilter filter) {
        NetworkFilterManger.getInstance().removeFilter(filter);
    }

}
