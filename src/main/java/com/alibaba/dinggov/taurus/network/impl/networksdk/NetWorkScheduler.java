/*
 * Turns each IRequest into a call for the HTTP stack. Requests with file params go to an
 * OkHttpWorkCall on one lazily created OkHttpClient. Every other request gets both an ANet request
 * and a Doraemon (Volley) request built up front, with timeouts, headers and params applied. Both
 * are wrapped in a NetWorkCall, which picks between them, or LWP, only when it is executed.
 * performCall runs the call on the caller's thread.
 */
package com.alibaba.dinggov.taurus.network.impl.networksdk;

import android.net.Uri;
import android.text.TextUtils;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.NetworkLogger;
import com.alibaba.dinggov.taurus.network.NetworkConfigs;
import com.alibaba.dinggov.taurus.network.call.CallParamsBuilder;
import com.alibaba.dinggov.taurus.network.call.CallParamsManager;
import com.alibaba.dinggov.taurus.network.impl.okhttp.OkHttpWorkCall;
import com.alibaba.dinggov.taurus.network.request.NetWorkRequest;
import com.alibaba.dinggov.util.MD5Util;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.request.UrlRewriter;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.ICall;
import com.alibaba.taurus.network.IRequest;
import com.alibaba.taurus.network.IResponse;
import com.alibaba.taurus.network.NetworkScheduler;
import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class NetWorkScheduler extends NetworkScheduler {
    /**
     * One DegradableNetwork per scheduler, built from the application context and shared by every
     * NetWorkCall this scheduler creates.
     */
    private Network network;
    // GET apis whose params must be appended to the url
    private static List<String> getApiPaths = new ArrayList<>();
    /**
     * Created on first use and then reused by every later file request of this scheduler.
     */
    private OkHttpClient httpClient;

    public NetWorkScheduler() {
        super(null);
        this.network = new DegradableNetwork(DinggovAppContext.getApplication());
    }

    static {
        getApiPaths.add("/log/upload/transaction");
        getApiPaths.add("/configCenter/getUserConfig");
    }

    private OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }

    @Override
    public ICall createCall(IRequest request) {
        if (request.getApi().getParamType() == ParamType.file) {
            return OkHttpWorkCall.buildCall(request, getHttpClient());
        }
        Map<String, Object> params = request.getBody(); // the caller's params with the base ones (access_token)
        IApi api = request.getApi();
        anetwork.channel.Request anetRequest = new RequestImpl(api.getDomain());
        if (!TextUtils.isEmpty(request.getMethodName())) {
            anetRequest.d(request.getMethodName());
        }
        applyTimeouts(anetRequest, request);
        applyRequestHeaders(request, anetRequest);
        // The Doraemon request gets the same headers and body params as the ANet one, so either
        // transport can carry the call.
        com.alibaba.doraemon.request.Request doraemonRequest = buildVolleyRequest(request, request.getHeaders(), params);
        // The builder is chosen by the API's method and param type, and it writes the params into
        // both the ANet and the Doraemon request.
        CallParamsBuilder callParamsBuilder = CallParamsManager.getInstance().getCallParamsBuilder(api.getMethod(), api.getParamType());
        if (callParamsBuilder != null) {
            callParamsBuilder.buildParams(anetRequest, doraemonRequest, request.getHeaders(), params);
        } else {
            NetworkLogger.logMessage("newCall", "暂时不支持该类型" + api.getMethod() + api.getParamType());
            if (DinggovAppContext.isDebug()) {
                throw new RuntimeException(api.getDomain() + ", 暂时不支持该类型: " + api.getMethod() + api.getParamType());
            }
        }
        return new NetWorkCall(new NetWorkRequest(request, anetRequest, doraemonRequest), network);
    }

    private com.alibaba.doraemon.request.Request buildVolleyRequest(final IRequest request, Map<String, String> headers, final Map<String, Object> params) {
        // A new Doraemon REQUEST artifact is fetched and configured for each call; request merging
        // is enabled exactly when the request is async.
        final com.alibaba.doraemon.request.Request doraemonRequest = (com.alibaba.doraemon.request.Request) Doraemon.getArtifact("REQUEST");
        doraemonRequest.setRequestUrl(request.getApi().getDomain());
        doraemonRequest.setCacheable(request.getApi().isCacheable());
        doraemonRequest.setMergeRequestEnable(request.isAsync());
        // Adding a random UUID before hashing gives each request its own MD5 cache key, so even
        // two requests for the same URL never share one.
        doraemonRequest.setCacheKey(MD5Util.getStringMD5(doraemonRequest.getSequenceRequestUrl() + UUID.randomUUID().toString()));
        if (headers != null) {
            doraemonRequest.setRequestHeaders(headers);
        }
        // Null-valued params are dropped here, while the LWP body in NetWorkCall sends them as
        // empty values. Params are set whenever the input map is non-empty, which gives an empty
        // map if every value is null.
        Map<String, String> httpParams = new HashMap<>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                if (stringObjectEntry.getValue() != null) {
                    httpParams.put(stringObjectEntry.getKey(), stringObjectEntry.getValue().toString());
                }
            }
            doraemonRequest.setRequestParams(httpParams);
        }

        doraemonRequest.setUrlRewriter(new UrlRewriter() {
            @Override
            public String rewriteProtocol(String originProtocol) {
                return originProtocol;
            }

            @Override
            public String rewriteUrl(String originUrl) {
                // Only GET requests to a path in getApiPaths are rewritten: for
                // /configCenter/getUserConfig with params {k=v}, the non-null params are appended,
                // giving /configCenter/getUserConfig?k=v. Every other URL passes through
                // unchanged.
                if (request.getApi().getMethod() == RequestMethod.Get) {
                    if (isGetApiPath(originUrl)) {
                        Uri.Builder builder = Uri.parse(originUrl).buildUpon();
                        if (params != null && !params.isEmpty()) {
                            for (Map.Entry<String, Object> stringObjectEntry : params.entrySet()) {
                                if (stringObjectEntry.getKey() != null && stringObjectEntry.getValue() != null) {
                                    builder.appendQueryParameter(stringObjectEntry.getKey(), stringObjectEntry.getValue().toString());
                                }
                            }
                        }
                        NetworkLogger.logMessage("NetWorkCall", "createVolleyRequest rewriteUrl GET: url=" + builder.toString());
                        return builder.toString();
                    }
                }
                return originUrl;
            }


            @Override
            public void requestTimeout(String originUrl, String rewriteUrl) {
            }

            // Matches the URL's path exactly against getApiPaths; a trailing slash or a different
            // letter case makes it miss, while the host and query are ignored.
            boolean isGetApiPath(String urlstr) {
                if (TextUtils.isEmpty(urlstr)) {
                    return false;
                }
                boolean isGetApi = false;
                Uri uri = Uri.parse(urlstr);
                String path = uri.getPath();
                for (String getapi : getApiPaths) {
                    if (TextUtils.equals(path, getapi)) {
                        isGetApi = true;
                        NetworkLogger.logMessage("NetWorkCall", path + "is get api. need to append param.");
                        break;
                    }
                }

                return isGetApi;
            }
        });
        NetworkLogger.logDebug("NetWorkCall", " createVolleyRequest url= " + doraemonRequest.getRequestUrl() + ", SequenceRequestUrl="
                + doraemonRequest.getSequenceRequestUrl() + ", CacheKey=" + doraemonRequest.getCacheKey() + ", httpParams=" + FastJsonProxy.toJsonString(httpParams));

        return doraemonRequest;
    }


    /**
     * A null headers map leaves the ANet request as it is; otherwise each entry is passed on with
     * its key and value unchanged.
     */
    private void applyRequestHeaders(IRequest request, anetwork.channel.Request call) {
        final Map<String, String> headers = request.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                call.a(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The first setter below always gets NetworkConfigs.getMaxRetries(). A positive request timeout
     * is passed, cast to int, to the other two; otherwise they get NetworkConfigs.getTimeout().
     */
    private void applyTimeouts(anetwork.channel.Request call, IRequest request) {
        call.c(NetworkConfigs.getInstance().getCharset());
        call.a(false);
        call.b("EnableHttpDns", "false");
        if (request.getTimeout() > 0) {
            call.a(NetworkConfigs.getInstance().getMaxRetries());
        } else {
            call.a(NetworkConfigs.getInstance().getMaxRetries());
        }
        if (request.getTimeout() > 0) {
            // The cast keeps only the low 32 bits of the long timeout, so a value above
            // Integer.MAX_VALUE arrives as a different, possibly negative, int.
            call.c((int) request.getTimeout());
        } else {
            call.c(NetworkConfigs.getInstance().getTimeout());
        }
        if (request.getTimeout() > 0) {
            call.b((int) request.getTimeout());
        } else {
            call.b(NetworkConfigs.getInstance().getTimeout());
        }
    }

    @Override
    public IResponse performCall(ICall call) throws Exception {
        return call.execute();
    }
}
