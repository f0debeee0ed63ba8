/*
 * Installs a new AecpGatewayInterceptor on every executor and client passed in, and forwards
 * filter registration to the shared NetworkFilterManger singleton.
 * AecpGatewayInterceptor.interceptRequest reads that singleton, so filters added here run on every
 * later request it handles.
 */
package com.alibaba.dinggov.bundle.foundation.network.impl;

import com.alibaba.dinggov.bundle.foundation.network.ApiServiceImpl;
import com.alibaba.dinggov.bundle.foundation.network.NetworkClient;
import com.alibaba.dinggov.bundle.foundation.network.NetworkFilterManger;
import com.alibaba.dinggov.bundle.foundation.network.interceptor.AecpGatewayInterceptor;
import com.alibaba.dinggov.foundation.network.ApiExecutor;
import com.alibaba.dinggov.foundation.network.NetworkFilter;

public class AecpApiServiceImpl extends ApiServiceImpl {

    @Override
    public void configureExecutor(ApiExecutor executor) {
        executor.setRequestInterceptor(new AecpGatewayInterceptor());
    }

    @Override
    public void configureClient(NetworkClient client) {
        client.setInterceptor(new AecpGatewayInterceptor());
    }

    @Override
    public void addFilter(NetworkFilter filter) {
        // Null filters are dropped here, so the manager's list never gets a null from this path.
        // Removal below passes its argument through without this check.
        if (filter != null) {
            NetworkFilterManger.getInstance().addFilter(filter);
        }
    }

    @Override
    public void removeFilter(NetworkFilter filter) {
        NetworkFilterManger.getInstance().removeFilter(filter);
    }
}
