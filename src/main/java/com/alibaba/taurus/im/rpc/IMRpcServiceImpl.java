package com.alibaba.taurus.im.rpc;

import android.util.Log;

import com.alibaba.taurus.im.base.IMRpcService;
import com.alibaba.taurus.im.base.listener.OnRpcResponseListener;
import com.alibaba.taurus.im.base.listener.OnRpcResponseWithCodeListener;
import com.alibaba.taurus.im.base.model.rpc.RpcDataType;
import com.alibaba.taurus.im.base.model.rpc.RpcRequestCondition;
import com.alibaba.taurus.im.utils.RpcHandlerUtil;
import com.alibaba.wukong.im.adapter.service.RpcProxyService;
import com.selrovel.idl.client.RequestListener;
import com.selrovel.idl.client.RequestParams;
import com.selrovel.idl.service.ResultError;
import com.selrovel.pack.common.CastFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM RPC service: a request's body is packed ("p") or written as JSON by its data type, sent
 * through the engine's RPC service with the service's common headers and the request's own, and
 * the reply is unpacked into the asked type.
 */
public class IMRpcServiceImpl implements IMRpcService, RpcProxyService {

    private static final String TAG = "IMRpcService";

    private final Map<String, String> mRpcHeaders = new HashMap<>();
    private final LwpRequestTracer mLwpRequestTracer = new LwpRequestTracer();

    public LwpRequestTracer getLwpRequestTracer() {
        return mLwpRequestTracer;
    }

    @Override
    @Deprecated
    public <T> void requestRpc(RpcRequestCondition condition, Class<T> tClass, final OnRpcResponseListener<T> listener) {
        requestRpcWithCode(condition, tClass, new OnRpcResponseWithCodeListener<T>() {
            @Override
            public void onSuccess(T result) {
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                if (listener != null) {
                    listener.onError(errorMsg);
                }
            }
        });
    }

    @Override
    public <T> void requestRpcWithCode(RpcRequestCondition condition, final Class<T> tClass,
            final OnRpcResponseWithCodeListener<T> listener) {
        final boolean json = condition.getDataType() != RpcDataType.PACK;
        Object body = condition.getRequestBody() != null ? condition.getRequestBody() : condition.getRequestMarshal();
        final byte[] bytes;
        if (body == null) {
            bytes = new byte[0];
        } else if (json && body instanceof String) {
            bytes = ((String) body).getBytes(StandardCharsets.UTF_8);
        } else {
            bytes = CastFactory.getCast(json ? "j" : "p").serialize(body, false);
        }
        Map<String, String> headers = new HashMap<>();
        synchronized (mRpcHeaders) {
            headers.putAll(mRpcHeaders);
        }
        if (condition.getRequestHeaderMap() != null) {
            headers.putAll(condition.getRequestHeaderMap());
        }
        RequestParams params = new RequestParams(json ? 1 : 0, condition.isEnableRetry(),
                condition.getRequestTimeoutMills(), headers);
        RpcHandlerUtil.INSTANCE.imRpcRequest(condition.getPath(), bytes, params, new RequestListener<byte[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Map<String, String> responseHeaders, byte[] response) {
                T result;
                try {
                    // cast unchecked: an asked primitive type (int) comes back boxed, which its class can't cast
                    result = tClass == null || tClass == Void.class ? null
                            : (T) CastFactory.getCast(json ? "j" : "p").deserialize(response, tClass);
                } catch (RuntimeException e) {
                    if (listener != null) {
                        listener.onFailure("bad response: " + e.getMessage(), -1);
                    }
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onException(ResultError error) {
                if (listener == null) {
                    return;
                }
                int code;
                try {
                    code = error == null || error.code == null ? -1 : Integer.parseInt(error.code);
                } catch (NumberFormatException e) {
                    code = -1;
                }
                listener.onFailure(error == null ? "" : error.reason, code);
            }
        }, null);
    }

    /** Headers sent with every later request of this service, besides each request's own. */
    @Override
    public void setRpcHeaders(HashMap<String, String> headers) {
        synchronized (mRpcHeaders) {
            mRpcHeaders.clear();
            if (headers != null) {
                mRpcHeaders.putAll(headers);
            }
        }
    }

    /**
     * Keeps the latest requests of a debug build, each with its headers, body and answer, and logs
     * each one when it ends.
     */
    public static class LwpRequestTracer {
        private static final int MAX_RECORDS = 50;

        private final List<LwpRequestCallback> mRecords = new ArrayList<>();

        public LwpRequestCallback createCallback(String url, Map<String, String> headers, String body) {
            LwpRequestCallback callback = new LwpRequestCallback(url, headers, body);
            synchronized (mRecords) {
                if (mRecords.size() >= MAX_RECORDS) {
                    mRecords.remove(0);
                }
                mRecords.add(callback);
            }
            return callback;
        }

        public List<LwpRequestCallback> getRecords() {
            synchronized (mRecords) {
                return new ArrayList<>(mRecords);
            }
        }

        /** One traced request and, once it ends, its answer or error. */
        public static class LwpRequestCallback {
            public final String url;
            public final Map<String, String> requestHeaders;
            public final String requestBody;
            public final long startTime = System.currentTimeMillis();
            public long costTime = -1;
            public Map<String, String> responseHeaders;
            public String responseBody;
            public String errorCode;
            public String errorReason;

            LwpRequestCallback(String url, Map<String, String> headers, String body) {
                this.url = url;
                this.requestHeaders = headers;
                this.requestBody = body;
            }

            public void onResponse(Map<String, String> headers, String body) {
                costTime = System.currentTimeMillis() - startTime;
                responseHeaders = headers;
                responseBody = body;
                Log.d(TAG, url + " (" + costTime + " ms) request " + requestBody + " -> " + body);
            }

            public void onError(String code, String reason) {
                costTime = System.currentTimeMillis() - startTime;
                errorCode = code;
                errorReason = reason;
                Log.d(TAG, url + " (" + costTime + " ms) request " + requestBody + " failed " + code + " " + reason);
            }

            public void onSuccess(Map<String, String> headers, String body) {
                onResponse(headers, body);
            }

            public void onFailure(String code, String reason) {
                onError(code, reason);
            }
        }
    }
}
