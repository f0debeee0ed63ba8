/*
 * Wraps a network request as an ApiCall meant for LWP. doExecute derives an RPC path from the API
 * domain and builds an RpcRequestCondition from the request's params and headers. It then blocks
 * on a latch for up to five seconds and returns an LwpResponse on which no result or error has
 * been set. cancel does nothing.
 */
package com.alibaba.dinggov.taurus.network.impl.lwp;

import android.net.Uri;

import com.alibaba.dinggov.taurus.network.request.NetWorkRequest;
import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.model.rpc.RpcDataType;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;
import com.alibaba.taurus.network.ApiCall;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LwpCall extends ApiCall {
	private IRequest request;
	private IMRpcService rpcService;
	long timeoutMs = 5000;

	public LwpCall(final NetWorkRequest networkRequest, IMRpcService rpc) {
		super(networkRequest.getRequest());
		this.request = networkRequest.getRequest();
		this.rpcService = rpc;
		init();
	}

	@Override
	public IResponse doExecute() throws Exception {
		final LwpResponse response = new LwpResponse();
		final CountDownLatch latch = new CountDownLatch(1);
		Uri uri = Uri.parse(request.getApi().getDomain());
		// Only the path part of the domain URL is kept, so a domain whose path is /x/y gives
		// /r/MessageSend/x/y.
		String path = "/r/MessageSend" + uri.getPath();

		// The condition is built but not sent; the latch only times out
		new RpcRequestCondition.Builder()
				.setPath(path)
				.setRequestBody(request.getParams())
				.setDataType(RpcDataType.PACK)
				.setRequestHeaderMap(request.getHeaders())
				.setRequestTimeoutMills(timeoutMs)
				.build();

		try {
			latch.await(5, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return response;
	}

	@Override
	public void cancel() {

	}
}
