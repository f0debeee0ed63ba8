/*
 * Wraps a Doraemon request so that an image is downloaded with OkHttp instead of the wrapped
 * request's own transport. setRequestUrl builds the OkHttp request and also passes the URL on;
 * start then queues it and hands the receiver set by setResponseReceiver a Response built from the
 * downloaded bytes, or a failed one. Cancel, cache, priority, group and most other settings are
 * forwarded to the wrapped request, whose state isCanceled and isDead report. Order matters: if
 * setRequestUrl has not run before start, start sends nothing and no response ever arrives.
 */
package com.alibaba.taurus.web.core.request;

import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.MemoryCacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.RequestCancelListener;
import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.RequestStatisticsListener;
import com.alibaba.doraemon.request.Response;
import com.alibaba.doraemon.request.ResponseReceiver;
import com.alibaba.doraemon.request.RetryPolicy;
import com.alibaba.doraemon.request.UrlRewriter;
import com.alibaba.taurus.web.model.WebLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

public class ImageRequest implements Request {

    private String TAG = "ImageRequest";

    /**
     * Each instance builds its own OkHttpClient in the constructor, so no connection pool or
     * dispatcher is shared between image requests.
     */
    OkHttpClient client;

    /**
     * Read when an OkHttp callback fires, not when start runs, so a receiver set after start still
     * gets the result if it is set before the download ends.
     */
    ResponseReceiver receiver;

    /**
     * The wrapped request; it holds every forwarded setting and is the source of cancel and
     * liveness state.
     */
    Request delegate;

    /**
     * Built only from the URL and a Connection: close header; headers, params, body and method
     * given to this object go to the delegate and never reach this request.
     */
    okhttp3.Request httpRequest;

    /**
     * The call from the latest start(); cancel() uses it to stop the download.
     */
    Call call;

    public ImageRequest(Request request) {
        // A null delegate is rejected at once because nearly every method forwards to it.
        if (request == null) {
            throw new IllegalArgumentException("ImageRequest init request can't be null");
        }

        this.delegate = request;
        client = new OkHttpClient();
    }

    @Override
    public void start() {
        WebLogger.debug(TAG, "start 带端口号的图片下载");
        // With no URL set, nothing is queued and the receiver is never called.
        if (httpRequest != null) {
            WebLogger.debug(TAG, "start 带端口号的图片下载:" + httpRequest.url().toString());
            call = client.newCall(httpRequest);
            // enqueue runs the download on OkHttp's dispatcher threads, so both callbacks reach
            // the receiver off the thread that called start.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // On failure the receiver gets isSuccess false, with zero or null in every
                    // other field. Without a receiver, or after cancel, the result is dropped.
                    if (receiver != null && !call.isCanceled()) {
                        receiver.onRequestFinsh(ImageRequest.this, new Response() {
                            @Override
                            public Response clone() {
                                return null;
                            }

                            @Override
                            public boolean isSuccess() {
                                return false;
                            }

                            @Override
                            public int getStatusCode() {
                                return 0;
                            }

                            @Override
                            public String getErrorDescription() {
                                return null;
                            }

                            @Override
                            public long dataLength() {
                                return 0;
                            }

                            @Override
                            public Map<String, String> getResponseHeaders() {
                                return null;
                            }

                            @Override
                            public String getResponseHeader(String name) {
                                return null;
                            }

                            @Override
                            public RequestInputStream getResponseBody() {
                                return null;
                            }
                        });
                    }
                }

                @Override
                public void onResponse(Call call, final okhttp3.Response response) throws IOException {
                    final byte[] data;
                    try {
                        // The whole body is read into memory before the receiver is told, whatever
                        // the status code, so the bytes of an error page are kept too.
                        data = response.body().bytes();
                    } catch (IOException e) {
                        // A body read error is reported like a network failure, through onFailure
                        // with a failed response.
                        onFailure(call, e);
                        return;
                    }
                    // The same receiver and cancel checks as in onFailure decide whether the
                    // result is delivered.
                    if (receiver != null && !call.isCanceled()) {
                        receiver.onRequestFinsh(ImageRequest.this, new Response() {
                            @Override
                            public Response clone() {
                                return null;
                            }

                            @Override
                            public boolean isSuccess() {
                                // True for status codes 200 to 299; a 404 still reaches the
                                // receiver, with isSuccess false and the error page as its body.
                                return response.isSuccessful();
                            }

                            @Override
                            public int getStatusCode() {
                                return response.code();
                            }

                            @Override
                            public String getErrorDescription() {
                                return null;
                            }

                            @Override
                            public long dataLength() {
                                // Always 0 here; the body's size is available from length() on the
                                // stream that getResponseBody() returns.
                                return 0;
                            }

                            @Override
                            public Map<String, String> getResponseHeaders() {
                                // No headers are copied from the OkHttp response, so both header
                                // lookups return null.
                                return null;
                            }

                            @Override
                            public String getResponseHeader(String name) {
                                return null;
                            }

                            @Override
                            public RequestInputStream getResponseBody() {
                                // Each call makes a fresh stream over the same bytes, so read()
                                // starts from the first byte on every returned body.
                                final ByteArrayInputStream in = new ByteArrayInputStream(data);
                                return new RequestInputStream() {
                                    @Override
                                    public byte[] toBytes() {
                                        // The body was read once in onResponse; every call
                                        // returns the same bytes.
                                        return data;
                                    }

                                    @Override
                                    public int length() {

                                        // Counts the bytes already read in onResponse.
                                        return data.length;
                                    }

                                    @Override
                                    public int read() throws IOException {
                                        // Reads one byte at a time from the bytes read in onResponse.
                                        return in.read();
                                    }
                                };
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // Cancel state comes from the delegate; the OkHttp call made by start() is cancelled too.
        if (call != null) {
            call.cancel();
        }
        // The result is the delegate's, whether or not there was an OkHttp call to cancel.
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public boolean isDead() {
        return delegate.isDead();
    }

    @Override
    public Request setResponseReceiver(ResponseReceiver receiver) {
        // Kept only here; the delegate is not given the receiver.
        this.receiver = receiver;
        return this;
    }

    @Override
    public Request setRequestUrl(String url) {
        // OkHttp's builder throws IllegalArgumentException on a URL it cannot parse, and the
        // delegate then never gets the URL. Connection: close keeps the connection from being
        // reused after this response.
        httpRequest = new okhttp3.Request.Builder().url(url).header("Connection", "close").build();
        delegate.setRequestUrl(url);
        WebLogger.debug(TAG, "setRequestUrl 带端口号的图片下载:" + url);
        return this;
    }

    @Override
    public Request setNotifyAuthUrl(String url) {
        delegate.setNotifyAuthUrl(url);
        return this;
    }

    @Override
    public String getNotifyAuthUrl() {
        return delegate.getNotifyAuthUrl();
    }

    @Override
    public String getRequestUrl() {
        return delegate.getRequestUrl();
    }

    @Override
    public Request setRequestParam(String key, String value) {
        delegate.setRequestParam(key, value);
        return this;
    }

    @Override
    public Request setRequestParams(Map<String, String> params) {
        delegate.setRequestParams(params);
        return this;
    }

    @Override
    public Request setRequestHeaders(Map<String, String> headers) {
        delegate.setRequestHeaders(headers);
        return this;
    }

    @Override
    public Request setRequestBody(byte[] bytes) {
        delegate.setRequestBody(bytes);
        return this;
    }

    @Override
    public CacheClient getCacheClient() {
        // Returns null rather than the delegate's cache client, even after setCacheClient has
        // forwarded one.
        return null;
    }

    @Override
    public Request setRequestPolicy(RetryPolicy requestPolicy) {
        delegate.setRequestPolicy(requestPolicy);
        return this;
    }

    @Override
    public boolean isCacheable() {
        return delegate.isCacheable();
    }

    @Override
    public Request setCacheable(boolean cacheable) {
        delegate.setCacheable(cacheable);
        return this;
    }

    @Override
    public String getCacheKey() {
        return delegate.getCacheKey();
    }

    @Override
    public Request setReadCacheOnly(boolean readCacheOnly) {
        delegate.setReadCacheOnly(readCacheOnly);
        return this;
    }

    @Override
    public boolean isReadCacheOnly() {
        return delegate.isReadCacheOnly();
    }

    @Override
    public Request setCacheKey(String cacheKey) {
        delegate.setCacheKey(cacheKey);
        return this;
    }

    @Override
    public void setMethod(int method) {
        delegate.setMethod(method);
    }

    @Override
    public Request setCacheClient(CacheClient cacheClient) {
        delegate.setCacheClient(cacheClient);
        return this;
    }

    @Override
    public Request setMemoryCacheClient(MemoryCacheClient memoryCacheClient) {
        delegate.setMemoryCacheClient(memoryCacheClient);
        return this;
    }

    @Override
    public Request setPriority(Priority priority) {
        delegate.setPriority(priority);
        return this;
    }

    @Override
    public Priority getPriority() {
        return delegate.getPriority();
    }

    @Override
    public Request setTag(int key, Object value) {
        delegate.setTag(key, value);
        return this;
    }

    @Override
    public Object getTag(int key) {
        return delegate.getTag(key);
    }

    @Override
    public void addReqest2Group(String groupName) {
        delegate.addReqest2Group(groupName);
    }

    @Override
    public void removeReqFromGroup(String groupName) {
        delegate.removeReqFromGroup(groupName);
    }

    @Override
    public void cancelGroupRequest(boolean mayInterruptIfRunning) {
        delegate.cancelGroupRequest(mayInterruptIfRunning);
    }

    @Override
    public void pauseGroupRequset() {
        delegate.pauseGroupRequset();
    }

    @Override
    public void resumeGroupRequest() {
        delegate.resumeGroupRequest();
    }

    @Override
    public void setUrlRewriter(UrlRewriter urlRewriter) {
        delegate.setUrlRewriter(urlRewriter);
    }

    @Override
    public UrlRewriter getUrlRewriter() {
        // Returns null although setUrlRewriter forwards to the delegate; the OkHttp request is
        // built from the URL exactly as given to setRequestUrl.
        return null;
    }

    @Override
    public void pauseRequset() {
        delegate.pauseRequset();
    }

    @Override
    public void resumeRequest() {
        delegate.resumeRequest();
    }

    @Override
    public Request markHugeDownload() {
        delegate.markHugeDownload();
        return this;
    }

    @Override
    public boolean isHugeDownload() {
        return delegate.isHugeDownload();
    }

    @Override
    public Request setPerfTag(String perfTag) {
        delegate.setPerfTag(perfTag);
        return this;
    }

    @Override
    public void registerStatisticsListener(RequestStatisticsListener listener) {
        delegate.registerStatisticsListener(listener);
    }

    @Override
    public void unregisterStatisticsListener(RequestStatisticsListener listener) {
        delegate.unregisterStatisticsListener(listener);
    }

    @Override
    public void clearProtocolRequest(String protocl) {
        delegate.clearProtocolRequest(protocl);
    }

    @Override
    public void setRequestCancelListener(RequestCancelListener listener) {
        delegate.setRequestCancelListener(listener);
    }

    @Override
    public RequestCancelListener getRequestCancelListener() {
        return delegate.getRequestCancelListener();
    }

    @Override
    public void sendResponse(Response response) {
        // Only forwards; responses from start() go straight to the receiver and do not pass
        // through here.
        delegate.sendResponse(response);
    }
}
