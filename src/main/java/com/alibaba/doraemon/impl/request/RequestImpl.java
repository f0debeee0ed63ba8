package com.alibaba.doraemon.impl.request;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.MemoryCacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestCancelListener;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * The "REQUEST" artifact: one request, sent by Volley's workers through NetworkDispatcherV3 and the
 * interceptor chain. A request with a body is a POST, else a GET.
 */
public class RequestImpl implements Request {

    private static final Map<String, Set<RequestImpl>> sGroups = new ConcurrentHashMap<>();

    private String mUrl;
    private String mNotifyAuthUrl;
    private final Map<String, String> mParams = new LinkedHashMap<>();
    private Map<String, String> mHeaders;
    private byte[] mBody;
    private int mMethod = -1;
    private RetryPolicy mRetryPolicy;
    private CacheClient mCacheClient;
    private boolean mCacheable;
    private boolean mReadCacheOnly;
    private String mCacheKey;
    private Priority mPriority = Priority.NORMAL;
    private final SparseArray<Object> mTags = new SparseArray<>();
    private UrlRewriter mUrlRewriter;
    private boolean mHugeDownload;
    private String mPerfTag;
    private ResponseReceiver mReceiver;
    private RequestCancelListener mCancelListener;

    private volatile boolean mCanceled;
    private volatile boolean mDead;
    private boolean mPaused;
    private boolean mStartWhenResumed;
    private Future<?> mFuture;

    @Override
    public void start() {
        synchronized (this) {
            if (mCanceled || mFuture != null) {
                return;
            }
            if (mPaused) {
                mStartWhenResumed = true;
                return;
            }
            if (mReceiver != null) {
                mReceiver.onRequestStarted(this);
            }
            mFuture = Volley.instance(null).dispatch(new InputStreamRequest(this));
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized (this) {
            if (mDead) {
                return false;
            }
            mCanceled = true;
            mDead = true;
            if (mFuture != null) {
                mFuture.cancel(mayInterruptIfRunning);
            }
        }
        RequestStatisticsPoster.notifyCancel(getRequestUrl());
        return true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public boolean isDead() {
        return mDead;
    }

    void onFinished() {
        mDead = true;
    }

    @Override
    public Request setResponseReceiver(ResponseReceiver receiver) {
        mReceiver = receiver;
        return this;
    }

    @Override
    public Request setRequestUrl(String url) {
        mUrl = url;
        return this;
    }

    @Override
    public Request setNotifyAuthUrl(String url) {
        mNotifyAuthUrl = url;
        return this;
    }

    @Override
    public String getNotifyAuthUrl() {
        return mNotifyAuthUrl;
    }

    @Override
    public String getRequestUrl() {
        return mUrl;
    }

    @Override
    public String getSequenceRequestUrl() {
        if (mUrl == null || mParams.isEmpty() || getMethod() != VolleyRequest.METHOD_GET) {
            return mUrl;
        }
        Uri.Builder builder = Uri.parse(mUrl).buildUpon();
        for (Map.Entry<String, String> param : mParams.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public Request setRequestParam(String key, String value) {
        if (key != null) {
            mParams.put(key, value);
        }
        return this;
    }

    @Override
    public Request setRequestParams(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public Request setRequestHeaders(Map<String, String> headers) {
        mHeaders = headers == null ? null : new HashMap<>(headers);
        return this;
    }

    Map<String, String> getHeaders() {
        return mHeaders;
    }

    @Override
    public Request setRequestBody(byte[] bytes) {
        mBody = bytes;
        return this;
    }

    /** The body; a POST without one sends its params form-encoded. */
    byte[] getBody() {
        if (mBody == null && getMethod() == VolleyRequest.METHOD_POST && !mParams.isEmpty()) {
            Uri.Builder builder = new Uri.Builder();
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            return builder.build().getEncodedQuery().getBytes();
        }
        return mBody;
    }

    @Override
    public void setMethod(int method) {
        mMethod = method;
    }

    int getMethod() {
        if (mMethod >= 0) {
            return mMethod;
        }
        return mBody != null ? VolleyRequest.METHOD_POST : VolleyRequest.METHOD_GET;
    }

    @Override
    public CacheClient getCacheClient() {
        return mCacheClient;
    }

    @Override
    public Request setCacheClient(CacheClient cacheClient) {
        mCacheClient = cacheClient;
        return this;
    }

    @Override
    public Request setMemoryCacheClient(MemoryCacheClient memoryCacheClient) {
        return this;
    }

    @Override
    public Request setRequestPolicy(RetryPolicy requestPolicy) {
        mRetryPolicy = requestPolicy;
        return this;
    }

    RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    @Override
    public boolean isCacheable() {
        return mCacheable;
    }

    @Override
    public Request setCacheable(boolean cacheable) {
        mCacheable = cacheable;
        return this;
    }

    /** The cache key that was set, else the url. */
    @Override
    public String getCacheKey() {
        return TextUtils.isEmpty(mCacheKey) ? getSequenceRequestUrl() : mCacheKey;
    }

    @Override
    public Request setCacheKey(String cacheKey) {
        mCacheKey = cacheKey;
        return this;
    }

    @Override
    public Request setReadCacheOnly(boolean readCacheOnly) {
        mReadCacheOnly = readCacheOnly;
        return this;
    }

    @Override
    public boolean isReadCacheOnly() {
        return mReadCacheOnly;
    }

    @Override
    public Request setPriority(Priority priority) {
        if (priority != null) {
            mPriority = priority;
        }
        return this;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    public Request setTag(int key, Object value) {
        synchronized (mTags) {
            mTags.put(key, value);
        }
        return this;
    }

    @Override
    public Object getTag(int key) {
        synchronized (mTags) {
            return mTags.get(key);
        }
    }

    @Override
    public void addReqest2Group(String groupName) {
        if (groupName == null) {
            return;
        }
        Set<RequestImpl> group = sGroups.get(groupName);
        if (group == null) {
            group = ConcurrentHashMap.newKeySet();
            Set<RequestImpl> existing = sGroups.putIfAbsent(groupName, group);
            if (existing != null) {
                group = existing;
            }
        }
        group.add(this);
    }

    @Override
    public void removeReqFromGroup(String groupName) {
        Set<RequestImpl> group = groupName == null ? null : sGroups.get(groupName);
        if (group != null) {
            group.remove(this);
        }
    }

    /** Acts on every request in the groups this one belongs to. */
    @Override
    public void cancelGroupRequest(boolean mayInterruptIfRunning) {
        for (RequestImpl request : groupMembers()) {
            request.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public void pauseGroupRequset() {
        for (RequestImpl request : groupMembers()) {
            request.pauseRequset();
        }
    }

    @Override
    public void resumeGroupRequest() {
        for (RequestImpl request : groupMembers()) {
            request.resumeRequest();
        }
    }

    private Set<RequestImpl> groupMembers() {
        Set<RequestImpl> members = ConcurrentHashMap.newKeySet();
        for (Set<RequestImpl> group : sGroups.values()) {
            if (group.contains(this)) {
                members.addAll(group);
            }
        }
        members.add(this);
        return members;
    }

    @Override
    public void setUrlRewriter(UrlRewriter urlRewriter) {
        mUrlRewriter = urlRewriter;
    }

    @Override
    public UrlRewriter getUrlRewriter() {
        return mUrlRewriter;
    }

    /** A paused request that was not sent yet waits; start() then sends it on resume. */
    @Override
    public synchronized void pauseRequset() {
        mPaused = true;
    }

    @Override
    public void resumeRequest() {
        boolean start;
        synchronized (this) {
            mPaused = false;
            start = mStartWhenResumed;
            mStartWhenResumed = false;
        }
        if (start) {
            start();
        }
    }

    @Override
    public Request markHugeDownload() {
        mHugeDownload = true;
        return this;
    }

    @Override
    public boolean isHugeDownload() {
        return mHugeDownload;
    }

    @Override
    public Request setPerfTag(String perfTag) {
        mPerfTag = perfTag;
        return this;
    }

    String getPerfTag() {
        return mPerfTag;
    }

    @Override
    public void registerStatisticsListener(RequestStatisticsListener listener) {
        RequestStatisticsPoster.registerStatisticsListener(listener);
    }

    @Override
    public void unregisterStatisticsListener(RequestStatisticsListener listener) {
        RequestStatisticsPoster.unregister(listener);
    }

    /** Cancels every request of the groups named by the protocol. */
    @Override
    public void clearProtocolRequest(String protocol) {
        Set<RequestImpl> group = protocol == null ? null : sGroups.remove(protocol);
        if (group != null) {
            for (RequestImpl request : group) {
                request.cancel(true);
            }
        }
    }

    @Override
    public void setRequestCancelListener(RequestCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public RequestCancelListener getRequestCancelListener() {
        return mCancelListener;
    }

    @Override
    public void sendResponse(Response response) {
        mDead = true;
        if (mReceiver != null && !mCanceled) {
            mReceiver.onRequestFinsh(this, response);
        }
    }

    public void notifyProgress(long current, long total) {
        if (mReceiver != null && !mCanceled) {
            mReceiver.onProgressChange(this, current, total);
        }
    }
}
