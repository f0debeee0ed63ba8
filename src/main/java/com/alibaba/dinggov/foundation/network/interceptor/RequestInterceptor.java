package com.alibaba.dinggov.foundation.network.interceptor;

import android.util.Pair;

import com.alibaba.dinggov.foundation.base.BaseServiceResponse;

/**
 * Adds what a gateway needs to a request (headers, signature, token) and reads its response: the
 * result says whether to retry and carries the parsed response.
 */
public interface RequestInterceptor<Req, Resp> {
    Req interceptRequest(Req request);

    <E> Pair<Boolean, BaseServiceResponse> interceptResponse(Resp response, Class<E> responseCls);
}
