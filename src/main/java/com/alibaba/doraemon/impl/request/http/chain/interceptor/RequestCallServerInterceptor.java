/*
 * Performs the actual HTTP call for the chain. It picks an INetWork implementation (platform stack
 * or OkHttp) from the request's forced type and a global switch, and records on the request which
 * one was used. It then passes the resulting HttpResponse down to the response-side interceptors.
 * I/O exceptions are mapped to VolleyError subclasses so upstream stages see one error type, and
 * the client is released after the downstream stages return.
 */
package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import android.text.TextUtils;

import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.impl.request.NetworkError;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.NoConnectionError;
import com.alibaba.doraemon.impl.request.Volley;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.HttpConstant;
import com.alibaba.doraemon.impl.request.http.INetWork;
import com.alibaba.doraemon.impl.request.http.error.UnknownHostError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.impl.request.http.okhttp.OkHttpNetwork;
import com.alibaba.doraemon.impl.request.http.platform.PlatformNetwork;
import com.alibaba.doraemon.track.StatModel;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 访问服务器拦截器
 *
 */
public class RequestCallServerInterceptor extends BaseInterceptor {

    private static final String NAME = "RequestCallServerInterceptor";

    /**
     * Client for this chain instance. It is reused when the requested type matches, and released
     * when replaced or after each call.
     */
    private INetWork netWork;

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {

        StatModel statModel = request.getStatModel();
        if (statModel != null) {
            statModel.protocol = 1;
        }
        NetworkResponse networkResponse;
        try {
            // release runs in finally only after the downstream response stages return, so they
            // handle the HttpResponse before the client is released, whether they succeed or
            // throw.
            networkResponse = next(request, callServerInner(request));
        } finally {
            if (netWork != null) {
                netWork.release();
            }
        }
        return networkResponse;
    }

    /**
     * 发送内部请求
     *
     * @param request
     * @return 返回网络请求结果
     * @throws VolleyError
     */
    private HttpResponse callServerInner(VolleyRequestExt request) throws VolleyError {
        HttpResponse result;
        try {
            INetWork network = getNetWork(request);
            appendNetworkType(network, request);
            result = network.performRequest(request);
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            NetworkResponse timeNetworkResponse = new NetworkResponse(HttpURLConnection.HTTP_CLIENT_TIMEOUT, false, null, 18, null);
            throw new NetworkError(timeNetworkResponse);
        } catch (MalformedURLException e) {
            // A malformed URL becomes a NetworkError with status 400.
            NetworkResponse timeNetworkResponse = new NetworkResponse(HttpURLConnection.HTTP_BAD_REQUEST, false, null, 19, null);
            throw new NetworkError(timeNetworkResponse);
        } catch (UnknownHostException e) {
            // Kept as its own type so getStatusCodeFromVolleyError can map it to 400 when no
            // response is attached.
            throw new UnknownHostError(e);
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        return result;
    }


    private INetWork getNetWork(VolleyRequestExt request) {
        // A forced platform type always wins. An existing PlatformNetwork is reused; any other
        // client is released before a new one is built from the shared Volley HTTP stack.
        if (HttpConstant.NETWORK_TYPE_PLATFORM.equals(request.forceNetworkType)) {
            if (netWork instanceof PlatformNetwork) {
                return netWork;
            }

            if (netWork != null) {
                netWork.release();
            }

            netWork = new PlatformNetwork(Volley.instance(null).network().getHttpStack());
            return netWork;
        } else if (HttpConstant.NETWORK_TYPE_OKHTTP.equals(request.forceNetworkType) && DoraemonSwitch.isOkHttpEnable()) {
            if (netWork instanceof OkHttpNetwork) {
                return netWork;
            }

            if (netWork != null) {
                netWork.release();
            }

            netWork = new OkHttpNetwork();
            return netWork;
        }

        // Without an honoured forced type, an existing client is kept whatever its type; only when
        // none exists does the switch decide.
        if (netWork != null) {
            return netWork;
        }

        if (DoraemonSwitch.isOkHttpEnable()) {
            netWork = new OkHttpNetwork();
        } else {
            netWork = new PlatformNetwork(Volley.instance(null).network().getHttpStack());
        }

        return netWork;
    }

    /**
     * Records the chosen implementation on the request; other INetWork types leave networkType
     * unchanged.
     */
    private void appendNetworkType(INetWork network, VolleyRequestExt requestExt) {
        if (network instanceof OkHttpNetwork) {
            requestExt.networkType = HttpConstant.NETWORK_TYPE_OKHTTP;
        } else if (network instanceof PlatformNetwork) {
            requestExt.networkType = HttpConstant.NETWORK_TYPE_PLATFORM;
        }
        updateRequestNetworkContext(requestExt);
    }

    private void updateRequestNetworkContext(VolleyRequestExt requestExt) {
        // networkTypeOrigin is set only while it is still empty, so later calls keep the first
        // type used. networkTypeFallback is overwritten on every call with the current forced
        // type, which may be null.
        if (TextUtils.isEmpty(requestExt.requestContext.networkTypeOrigin)) {
            requestExt.requestContext.networkTypeOrigin = requestExt.networkType;
        }
        //设置当前强制降级网络
        requestExt.requestContext.networkTypeFallback = requestExt.forceNetworkType;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
