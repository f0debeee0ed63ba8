/*
 * Client for the getDiff, getState and ackDiff sync RPCs. Each method reports code 101002 to the
 * callback, if one is given, for a null request. Otherwise it writes the trace id into
 * request.mUnit and wraps the callback in an RPCRequestHandler bound to that trace id. It then
 * logs the wrapper's mid and sends request.toModel() through the SyncService proxy obtained from
 * ServiceFactory.
 */
package com.alibaba.wukong.sync.impl;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.analytics.TraceUtils;
import com.alibaba.wukong.base.RPCRequestHandler;
import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.selrovel.idl.client.ServiceFactory;

public class SyncRpc {
	public void getDiff(final SyncInfo request, String traceId, final Callback<SyncPushPackageModel> cb) {
		if (request == null) {
			if (cb != null) cb.onException("101002", "PARAMETER_ERR param is null");
			return;
		}

		// The caller's own SyncInfo object is modified, so it keeps this trace id in mUnit after
		// the call.
		request.mUnit = traceId;
		RPCRequestHandler<SyncPushPackageModel, SyncPushPackageModel> wrapper = new RPCRequestHandler<SyncPushPackageModel, SyncPushPackageModel>(cb, traceId) {
			@Override
			public SyncPushPackageModel convertDo(SyncPushPackageModel model) {
				return model;
			}
		};

		TraceUtils.logTraceInfo("[TAG] Sync rpc", "[RPC] sync getDiff",  wrapper.getMid(), "base");

		ServiceFactory.get(SyncService.class).getDiff(request.toModel(), wrapper);
	}

	public void getState(final SyncInfo request, String traceId, final Callback<SyncInfo> cb) {
		if (request == null) {
			if (cb != null) cb.onException("101002", "PARAMETER_ERR param is null");
			return;
		}

		request.mUnit = traceId;
		// Only this call converts the reply; the replies of getDiff and ackDiff pass through
		// unchanged.
		RPCRequestHandler<SyncInfoModel, SyncInfo> wrapper = new RPCRequestHandler<SyncInfoModel, SyncInfo>(cb, traceId) {
			@Override
			public SyncInfo convertDo(SyncInfoModel model) {
				return SyncInfo.fromModel(model);
			}
		};

		TraceUtils.logTraceInfo("[TAG] Sync rpc", "[RPC] sync getState",  wrapper.getMid(), "base");

		ServiceFactory.get(SyncService.class).getState(request.toModel(), wrapper);
	}

	public void ackDiff(final SyncInfo request, String traceId, final Callback<Void> cb) {
		if (request == null) {
			if (cb != null) cb.onException("101002", "PARAMETER_ERR param is null");
			return;
		}

		request.mUnit = traceId;
		RPCRequestHandler<Void, Void> wrapper = new RPCRequestHandler<Void, Void>(cb, traceId) {
			@Override
			public Void convertDo(Void param) {
				return param;
			}
		};

		TraceUtils.logTraceInfo("[TAG] Sync rpc", "[RPC] sync ackDiff",  wrapper.getMid(), "base");

		ServiceFactory.get(SyncService.class).ackDiff(request.toModel(), wrapper);
	}
}
