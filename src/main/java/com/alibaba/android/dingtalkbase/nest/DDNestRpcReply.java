/*
 * Converts the result of one request into a NestResponse for its listener, using
 * DDNestNetService.parseHeaders for headers. Every outcome, including errors, is delivered through
 * onSuccess, and status tells the outcomes apart.
 */
package com.alibaba.android.dingtalkbase.nest;

import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.dingtalk.nest.core_plugin.NestRequestListener;
import com.dingtalk.nest.core_plugin.NestResponse;
import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Response;

class DDNestRpcReply implements Reply {

    final DDNestNetService outer;

    final NestRequestListener listener;

    DDNestRpcReply(DDNestNetService netService, NestRequestListener listener) {
        this.listener = listener;
        this.outer = netService;
    }

    @Override
    public void on(Object o) {
        // The object is cast to Response, which is the type this reply expects from LWP.
        handleResponse((Response) o);
    }

    public void handleResponse(Response response) {

        NestResponse nestResponse = new NestResponse();
        // A null response is reported with status -1 and no headers or body.
        if (response == null) {
            TraceUtils.logTraceError(DDNestManager.TAG, DDNestManager.TAG, "update rpc response null");
            nestResponse.status = -1;
            listener.onSuccess(nestResponse);
            return;
        }
        Constants.Status status = response.status();
        // Headers are parsed before the status check, so they are present even when the status is
        // null and -2 is reported.
        outer.parseHeaders(response, nestResponse);
        if (status == null) {
            TraceUtils.logTraceError(DDNestManager.TAG, DDNestManager.TAG, "update rpc status null");
            nestResponse.status = -2;
            listener.onSuccess(nestResponse);
            return;
        }
        // Every non-null status reports its code; only OK also copies the payload into the body,
        // and other codes reach onSuccess without a body.
        nestResponse.status = status.code;
        if (status == Constants.Status.OK) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                Log.e(DDNestManager.TAG, "rpc success");
            }
            nestResponse.body = response.payload();
            listener.onSuccess(nestResponse);
        } else {
            TraceUtils.logTraceError(DDNestManager.TAG, DDNestManager.TAG, "update rpc error code = " + status.code);
            listener.onSuccess(nestResponse);
        }
    }

}
