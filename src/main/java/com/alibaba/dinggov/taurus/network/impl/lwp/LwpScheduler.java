/*
 * Schedules requests over LWP. createCall looks up the IMRpcService from the platform and wraps
 * the request in an LwpCall, with no ANet or Doraemon request attached. performCall runs the call
 * on the calling thread through execute.
 */
package com.alibaba.dinggov.taurus.network.impl.lwp;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.taurus.network.request.NetWorkRequest;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.network.ICall;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResponse;
import com.alibaba.taurus.network.NetworkScheduler;

public class LwpScheduler extends NetworkScheduler {

    public LwpScheduler() {
        super(null);
    }


    @Override
    public ICall createCall(IRequest request) {
        IMRpcService rpcService = BundlePlatform.getService(IMRpcService.class);

        return new LwpCall(new NetWorkRequest(request, null, null), rpcService);
    }

    @Override
    public IResponse performCall(ICall call) throws Exception {
        return call.execute();
    }
}
