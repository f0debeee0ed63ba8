/*
 * Adapts Nest engine requests to the LWP request API. send validates the listener and the request,
 * then builds a Request from the uri, the body as payload and any headers, and passes it to
 * LWP.ask with a DDNestRpcReply as the callback. That reply calls parseHeaders here to copy
 * response headers into the NestResponse. Validation failures go to the listener's onFailure. A
 * null listener throws outside release mode and is only traced in release mode.
 */
package com.alibaba.android.dingtalkbase.nest;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.doraemon.Doraemon;
import com.dingtalk.nest.core_plugin.NestErrorResult;
import com.dingtalk.nest.core_plugin.NestNetService;
import com.dingtalk.nest.core_plugin.NestPushListener;
import com.dingtalk.nest.core_plugin.NestRequest;
import com.dingtalk.nest.core_plugin.NestRequestContext;
import com.dingtalk.nest.core_plugin.NestRequestListener;
import com.dingtalk.nest.core_plugin.NestResponse;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DDNestNetService implements NestNetService {

    final DDNestManager manager;

    DDNestNetService(DDNestManager manager) {
        this.manager = manager;
    }

    @Override
    public void send(NestRequest nestRequest, NestRequestContext nestRequestContext, final NestRequestListener nestRequestListener) {
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            Log.e(DDNestManager.TAG, "sendRequest: ");
        }
        // The null check comes before validation because validateRequest reports through the
        // listener and needs it to be present.
        if (nestRequestListener == null) {
            if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
                throw new RuntimeException("NestRequestListener is null");
            }
            TraceUtils.logTraceError(DDNestManager.TAG, DDNestManager.TAG, "NestRequestListener is null");
            return;
        }
        // When validation fails, the listener has already received onFailure, so send just stops.
        if (!validateRequest(nestRequest, nestRequestListener)) {
            return;
        }
        Request.Builder builder = Request.request(nestRequest.uri);
        builder.payload(nestRequest.body);
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(DDNestManager.TAG, "sendRequest: headers = " + nestRequest.headers);
        }
        // A null or empty header map adds no headers; otherwise each entry is copied as one
        // request header.
        if (nestRequest.headers != null && nestRequest.headers.size() > 0) {
            for (Map.Entry<String, String> nestHeader : nestRequest.headers.entrySet()) {
                builder.header(nestHeader.getKey(), nestHeader.getValue());
            }
        }
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            Log.e(DDNestManager.TAG, "sendRequest: 2");
        }
        // The reply object carries the listener, so every response is reported to the caller that
        // sent the request.
        LWP.ask(builder.build(), new DDNestRpcReply(this, nestRequestListener));
    }

    @Override
    public void registerPushListener(String s, NestPushListener nestPushListener) {
    }

    // Joins multi-valued response headers with ';' and copies the non-empty ones into the Nest response
    void parseHeaders(Response response, NestResponse nestResponse) {
        Map<String, List<String>> headers = response.getHeaders();
        // When the response has no headers, nestResponse.headers is left as it was.
        if (headers.size() > 0) {
            HashMap<String, String> temp = new HashMap<>();
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                List<String> value = header.getValue();
                // An entry with a null or empty value list is skipped. Otherwise the values are
                // joined, for example ["a=1", "b=2"] becomes "a=1;b=2".
                if (value != null && value.size() > 0) {
                    int count = 0;
                    StringBuilder sb = new StringBuilder();
                    for (String s : value) {
                        if (count > 0) {
                            sb.append(";");
                        }
                        sb.append(s);
                        count++;
                    }
                    String valueItem = sb.toString();
                    // Entries with an empty key or an empty joined value are not copied.
                    if (!TextUtils.isEmpty(header.getKey()) && !TextUtils.isEmpty(valueItem)) {
                        temp.put(header.getKey(), valueItem);
                    }
                }
            }

            nestResponse.headers = temp;
        }
    }

    /**
     * Checks a null request, then an empty uri, then a null body; the first one that fails sets
     * errorMessage. It returns false after calling onFailure, so the caller must not report the
     * error again.
     */
    private boolean validateRequest(NestRequest nestRequest, final NestRequestListener nestRequestListener) {
        if (nestRequest == null || TextUtils.isEmpty(nestRequest.uri)
                || nestRequest.body == null) {
            NestErrorResult nestErrorResult = new NestErrorResult();
            if (nestRequest == null) {
                nestErrorResult.errorMessage = "nestRequest is null";
            } else if (TextUtils.isEmpty(nestRequest.uri)) {
                nestErrorResult.errorMessage = "nestRequest.uri is isEmpty";
            } else if (nestRequest.body == null) {
                nestErrorResult.errorMessage = "nestRequest.body is null";
            }
            nestRequestListener.onFailure(nestErrorResult);
            return false;
        }
        return true;
    }

}
