package com.alibaba.taurus.network;

/**
 * Sits in the request chain of the network service: may rewrite the request, answer it itself,
 * or hand it on with chain.proceed.
 */
public interface NetworkInterceptor {

    IResult intercept(Chain chain);

    interface Chain {

        IRequest request();

        IResult proceed(IRequest request);
    }
}
