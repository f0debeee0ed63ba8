package com.alibaba.dinggov.taurus.network.interceptor;

import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResult;
import com.alibaba.taurus.network.NetworkInterceptor;
import com.alibaba.taurus.network.NetworkScheduler;

/**
 * The last interceptor: it makes the call for the request and runs it on the scheduler, under
 * the chain's executor and request tag.
 */
public class ConnectInterceptor implements NetworkInterceptor {

    private final NetworkScheduler scheduler;

    public ConnectInterceptor(NetworkScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public IResult intercept(Chain chain) {
        IRequest request = chain.request();
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        return scheduler.execute(realChain.getExecutorHandler(), scheduler.createCall(request), realChain.getRequestTag());
    }
}
