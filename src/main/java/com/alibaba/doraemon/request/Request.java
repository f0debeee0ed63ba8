package com.alibaba.doraemon.request;

import com.alibaba.doraemon.Priority;

import java.util.Map;

/**
 * One HTTP request of the request engine, handed out new by Doraemon as the "REQUEST" artifact:
 * set its url, params, headers, body and cache options, a receiver, then start it. The receiver
 * hears the start, the progress and the finished Response.
 */
public interface Request {
    void start();

    boolean cancel(boolean mayInterruptIfRunning);

    boolean isCanceled();

    /** True once the request has finished or was cancelled. */
    boolean isDead();

    Request setResponseReceiver(ResponseReceiver receiver);

    Request setRequestUrl(String url);

    Request setNotifyAuthUrl(String url);

    String getNotifyAuthUrl();

    String getRequestUrl();

    /** The url that is sent: the request url with the params in the order they were set. */
    default String getSequenceRequestUrl() {
        return getRequestUrl();
    }

    Request setRequestParam(String key, String value);

    Request setRequestParams(Map<String, String> params);

    Request setRequestHeaders(Map<String, String> headers);

    Request setRequestBody(byte[] bytes);

    CacheClient getCacheClient();

    Request setRequestPolicy(RetryPolicy requestPolicy);

    boolean isCacheable();

    Request setCacheable(boolean cacheable);

    String getCacheKey();

    Request setReadCacheOnly(boolean readCacheOnly);

    boolean isReadCacheOnly();

    Request setCacheKey(String cacheKey);

    /** 0 GET, 1 POST. */
    void setMethod(int method);

    Request setCacheClient(CacheClient cacheClient);

    Request setMemoryCacheClient(MemoryCacheClient memoryCacheClient);

    Request setPriority(Priority priority);

    Priority getPriority();

    Request setTag(int key, Object value);

    Object getTag(int key);

    void addReqest2Group(String groupName);

    void removeReqFromGroup(String groupName);

    void cancelGroupRequest(boolean mayInterruptIfRunning);

    void pauseGroupRequset();

    void resumeGroupRequest();

    void setUrlRewriter(UrlRewriter urlRewriter);

    UrlRewriter getUrlRewriter();

    void pauseRequset();

    void resumeRequest();

    Request markHugeDownload();

    boolean isHugeDownload();

    Request setPerfTag(String perfTag);

    /** Lets equal requests that run at once share one download; engines that don't merge ignore it. */
    default void setMergeRequestEnable(boolean enable) {
    }

    void registerStatisticsListener(RequestStatisticsListener listener);

    void unregisterStatisticsListener(RequestStatisticsListener listener);

    void clearProtocolRequest(String protocol);

    void setRequestCancelListener(RequestCancelListener listener);

    RequestCancelListener getRequestCancelListener();

    /** Hands a finished response to the receiver. */
    void sendResponse(Response response);
}
