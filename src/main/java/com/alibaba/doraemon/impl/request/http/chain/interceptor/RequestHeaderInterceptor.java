/*
 * Assembles the outgoing headers for a request and stores them on the VolleyRequestExt before
 * passing it on. Conditional cache headers come first, and the request's own headers overwrite
 * them. A Range header, a User-Agent and a Host header are then added. When the local cache
 * already holds the whole body of a range request, the chain stops here with a 200 response and no
 * server call.
 */
package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.impl.request.Cache;
import com.alibaba.doraemon.impl.request.CacheClientManager;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Response;

import java.net.HttpURLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.impl.cookie.DateUtils;

/**
 * 请求头拦截器
 *
 */
public class RequestHeaderInterceptor extends BaseInterceptor {

    private static final String NAME = "RequestHeaderInterceptor";

    /**
     * uaheader-key
     */
    private static final String USER_AGENT = "User-Agent";

    private static final String KEY_HOST = "Host";

    private static final String RANGE_KEY = "Range";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {

        // Insertion order below decides precedence, since a later put overwrites an earlier value
        // for the same key.
        Map<String, String> extHeaders = new HashMap<String, String>();

        VolleyRequest volleyRequest = request.getVolleyRequest();

        addCacheHeaders(extHeaders, volleyRequest.getCacheEntry());

        // Putting the request's headers after the cache headers lets a caller-supplied
        // If-None-Match or If-Modified-Since override the cached ones.
        extHeaders.putAll(volleyRequest.getHeaders());

        //添加range请求头
        if (volleyRequest.isSurpportRange()) {
            boolean needRequestFromServer = setRangeHeader(volleyRequest, extHeaders);
            // Returning here skips the remaining header steps and every later interceptor,
            // including the server call, and no headers are set on the request.
            if (!needRequestFromServer) {
                //cache本地已经满足，直接返回200
                return new NetworkResponse(HttpURLConnection.HTTP_OK, true, null, 0, null);
            }
        }

        //添加User Agent
        addUAHeaders(extHeaders);

        //添加host
        addHostHeader(request, extHeaders);

        request.setHeaders(extHeaders);
        return next(request, res);
    }

    /**
     * Adds cache headers for the requested url to the given headers list.
     */
    private void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {

        // If there's no cache entry, we're done.
        if (entry == null) {
            return;
        }

        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }

        // new Date takes milliseconds, and only a positive serverDate is sent, formatted as an
        // HTTP date.
        if (entry.serverDate > 0) {
            Date refTime = new Date(entry.serverDate);
            headers.put("If-Modified-Since", DateUtils.formatDate(refTime));
        }
    }

    /**
     * 给请求头添加range
     *
     * @param request
     * @param headers
     * @return 有新的数据需要请求，返回true
     */
    boolean setRangeHeader(VolleyRequest<?> request, Map<String, String> headers) {
        long rangeLength = 0;

        CacheClient cacheClient = request.getCacheClient();

        if (cacheClient == null) {
            cacheClient = CacheClientManager.getInstance().getDefaultCacheClient();
        }

        //当前request有cache模块，先看cache中是否有
        if (cacheClient != null) {
            Response response = cacheClient.onReadData(request.getRequest());
            if (response != null) {
                rangeLength = response.getResponseBody().length();
                long totalLength = response.dataLength();
                // For example, 1000 bytes cached of a 5000-byte total gives Range bytes=1000- and
                // returns true, while a total of 1000 means the cache is complete and false is
                // returned. A total of -1 never counts as complete.
                if (totalLength != -1 && totalLength == rangeLength) {
                    return false;
                }
            }
        }

        // With nothing cached, no Range header is added and the full body is requested.
        if (rangeLength > 0) {
            headers.put(RANGE_KEY, "bytes=" + rangeLength + "-");
        }
        return true;
    }

    private void addUAHeaders(Map<String, String> headers) {
        // A User-Agent already supplied by the request is kept, and an empty fetched value adds
        // nothing.
        if (!headers.containsKey(USER_AGENT) && Doraemon.getUserAgentFetcher() != null) {
            String ua = Doraemon.getUserAgentFetcher().getUserAgent();
            if (!TextUtils.isEmpty(ua)) {
                headers.put(USER_AGENT, ua);
            }
        }
    }

    private void addHostHeader(VolleyRequestExt request, Map<String, String> headers) {
        if (!request.isNeedAppendHostHeader()) {
            return;
        }
        String url = request.getHostRewriteUrl();
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // getPort is positive only when the URL names a port. A rewrite URL with host h and port
        // 8080 gives Host h:8080 when the switch allows it, and just h otherwise.
        if (uri.getPort() > 0 && DoraemonSwitch.appendPortToHost()) {
            host = host + ":" + uri.getPort();
        }
        // Put last, so it overrides any Host header the request supplied.
        headers.put(KEY_HOST, host);
    }

    @Override
    public String getName() {
        return NAME;
    }
}
