package com.alibaba.doraemon.impl.request;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.track.StatModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The engine's side of a public Request: what the dispatcher and the interceptor chain read to
 * send it, and how its answer is parsed.
 */
public abstract class VolleyRequest<T> {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final int DEFAULT_TIMEOUT_MS = 15000;

    protected final RequestImpl mRequest;
    private final StatModel mStatModel = new StatModel();
    private Object mTag;

    protected VolleyRequest(RequestImpl request) {
        mRequest = request;
    }

    public Request getRequest() {
        return mRequest;
    }

    public String getUrl() {
        return mRequest.getSequenceRequestUrl();
    }

    public int getMethod() {
        return mRequest.getMethod();
    }

    public Map<String, String> getParams() {
        return mRequest.getParams();
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = mRequest.getHeaders();
        return headers == null ? new HashMap<String, String>() : headers;
    }

    public byte[] getBody() {
        return mRequest.getBody();
    }

    public String getBodyContentType() {
        String type = getHeaders().get("Content-Type");
        return TextUtils.isEmpty(type) ? "application/x-www-form-urlencoded; charset=UTF-8" : type;
    }

    /** The timeout of one try: the retry policy's, else 15 s. */
    public int getTimeoutMs() {
        return getRetryPolicy() != null ? getRetryPolicy().getCurrentTimeout() : DEFAULT_TIMEOUT_MS;
    }

    public RetryPolicy getRetryPolicy() {
        return mRequest.getRetryPolicy();
    }

    public boolean shouldCache() {
        return mRequest.isCacheable();
    }

    /** A huge download goes on from the bytes the cache already holds. */
    public boolean isSurpportRange() {
        return mRequest.isHugeDownload();
    }

    public CacheClient getCacheClient() {
        return mRequest.getCacheClient();
    }

    /** The cached answer to revalidate, when the cache holds one with an ETag. */
    public Cache.Entry getCacheEntry() {
        if (!shouldCache()) {
            return null;
        }
        CacheClient client = getCacheClient() != null ? getCacheClient() : CacheClientManager.getInstance().getDefaultCacheClient();
        Response cached = client == null ? null : client.onReadData(mRequest);
        if (cached == null || cached.getResponseHeader("ETag") == null) {
            return null;
        }
        Cache.Entry entry = new Cache.Entry();
        entry.data = cached.getResponseBody().toBytes();
        entry.etag = cached.getResponseHeader("ETag");
        return entry;
    }

    public StatModel getStatModel() {
        return mStatModel;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    /** Traffic of this request is counted under its host. */
    public int getTrafficStatsTag() {
        String host = getUrl() == null ? null : Uri.parse(getUrl()).getHost();
        return host == null ? 0 : host.hashCode();
    }

    public void addMarker(String marker) {
        Util.networkLog("[", String.valueOf(hashCode()), "] ", marker);
    }

    public void finish(String marker) {
        addMarker(marker);
        mRequest.onFinished();
    }

    public boolean isCanceled() {
        return mRequest.isCanceled();
    }

    public void cancel() {
        mRequest.cancel(true);
    }

    public void markDelivered() {
        addMarker("delivered");
    }

    public abstract VolleyResponse<T> parseNetworkResponse(NetworkResponse response);

    public VolleyError parseNetworkError(VolleyError error) {
        return error;
    }
}
