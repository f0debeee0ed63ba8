/*
 * Bundles one IRequest with the two transport request objects built for it, one from
 * anetwork.channel and one from doraemon, so they travel together. All three are set once in the
 * constructor and never changed.
 */
package com.alibaba.dinggov.taurus.network.request;

import anetwork.channel.Request;

import com.alibaba.taurus.network.IRequest;

public class NetWorkRequest {
    private IRequest request;
    private Request anetRequest;
    private com.alibaba.doraemon.request.Request doraemonRequest;

    public NetWorkRequest(IRequest request, Request anetRequest,
                          com.alibaba.doraemon.request.Request doraemonRequest) {
        this.request = request;
        this.anetRequest = anetRequest;
        this.doraemonRequest = doraemonRequest;
    }

    public IRequest getRequest() {
        return request;
    }

    public Request getAnetRequest() {
        return anetRequest;
    }

    public com.alibaba.doraemon.request.Request getDoraemonRequest() {
        return doraemonRequest;
    }
}
