// Stand-in for the maker's anetwork DegradableNetwork: runs the registered interceptors, then sends the request with OkHttp to the base URL of LocalBase and collects the response
package anetwork.channel.degrade;

import android.content.Context;

import anet.channel.bytes.ByteArray;
import anet.channel.request.BodyEntry;
import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.config.NetworkConfigCenter;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.statist.StatisticData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class DegradableNetwork implements Network {
    /** The error code of a request that could not be sent. */
    public static final int ERROR_IO = -202;

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public DegradableNetwork(Context context) {
    }

    @Override
    public Response a(Request request, Object context) {
        final Collected result = new Collected();
        result.statistic.startTime = System.currentTimeMillis();
        try {
            anet.channel.request.Request first = toAnetRequest(request);
            boolean follow = !(request instanceof RequestImpl) || ((RequestImpl) request).getFollowRedirects();
            int retries = request instanceof RequestImpl ? Math.max(0, ((RequestImpl) request).getRetryTime()) : 0;
            new ChainImpl(InterceptorManager.getInterceptors(), 0, first, result, follow, retries).a(first, result);
        } catch (RuntimeException e) {
            result.error = e;
            result.a(new DefaultFinishEvent(ERROR_IO, String.valueOf(e.getMessage())));
        }
        result.statistic.endTime = System.currentTimeMillis();
        return result;
    }

    private static anet.channel.request.Request toAnetRequest(Request request) {
        String charset = request.i() == null ? "UTF-8" : request.i();
        String method = request.f() == null ? "GET" : request.f().toUpperCase();
        anet.channel.request.Request.Builder b = new anet.channel.request.Request.Builder().setMethod(method);
        for (Header h : request.e()) {
            b.addHeader(h.a(), h.b());
        }
        String query = encode(request.h(), charset);
        String url = request.c();
        BodyEntry body = request instanceof RequestImpl ? ((RequestImpl) request).getBodyEntry() : null;
        if (body != null) {
            b.setBody(body.getBytes());
            if (body.getContentType() != null) {
                b.addHeader("Content-Type", body.getContentType());
            }
        } else if (query != null && !"GET".equals(method) && !"HEAD".equals(method)) {
            try {
                b.setBody(query.getBytes(charset));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(charset, e);
            }
            b.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
        } else if (query != null) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        if (request instanceof RequestImpl) {
            b.setConnectTimeout(((RequestImpl) request).getConnectTimeout());
            b.setReadTimeout(((RequestImpl) request).getReadTimeout());
        }
        return b.setUrl(url).build();
    }

    private static String encode(List<Param> params, String charset) {
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        try {
            for (Param p : params) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), charset));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(charset, e);
        }
        return sb.toString();
    }

    /** Walks the interceptors; after the last one the request goes out. */
    private static final class ChainImpl implements Interceptor.Chain {
        private final List<Interceptor> interceptors;
        private final int index;
        private final anet.channel.request.Request request;
        private final Callback callback;
        private final boolean followRedirects;
        private final int retries;

        ChainImpl(List<Interceptor> interceptors, int index, anet.channel.request.Request request, Callback callback,
                boolean followRedirects, int retries) {
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
            this.callback = callback;
            this.followRedirects = followRedirects;
            this.retries = retries;
        }

        @Override
        public anet.channel.request.Request a() {
            return request;
        }

        @Override
        public Callback b() {
            return callback;
        }

        @Override
        public Future a(anet.channel.request.Request next, Callback nextCallback) {
            if (index < interceptors.size()) {
                return interceptors.get(index).a(new ChainImpl(interceptors, index + 1, next, nextCallback, followRedirects, retries));
            }
            send(next, nextCallback, followRedirects, retries);
            return CompletableFuture.completedFuture(null);
        }
    }

    private static void send(anet.channel.request.Request request, Callback callback, boolean followRedirects, int retries) {
        int timeout = request.getReadTimeout() > 0 ? request.getReadTimeout() : NetworkConfigCenter.getRequestTimeout();
        int connect = request.getConnectTimeout() > 0 ? request.getConnectTimeout() : timeout;
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(connect, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .followRedirects(followRedirects)
                .build();
        okhttp3.Request.Builder b = new okhttp3.Request.Builder().url(LocalBase.rewrite(request.getUrlString()));
        String contentType = null;
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            b.header(h.getKey(), h.getValue());
            if ("Content-Type".equalsIgnoreCase(h.getKey())) {
                contentType = h.getValue();
            }
        }
        RequestBody body = null;
        if (request.getBodyBytes() != null) {
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), request.getBodyBytes());
        } else if ("POST".equals(request.getMethod()) || "PUT".equals(request.getMethod())) {
            body = RequestBody.create(null, new byte[0]);
        }
        b.method(request.getMethod(), body);
        IOException last = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try (okhttp3.Response response = client.newCall(b.build()).execute()) {
                callback.a(response.code(), response.headers().toMultimap());
                byte[] data = response.body() == null ? new byte[0] : response.body().bytes();
                callback.a(data.length, data.length, new ByteArray(data, data.length));
                callback.a(new DefaultFinishEvent(response.code(), response.message()));
                return;
            } catch (IOException e) {
                last = e;
            }
        }
        callback.a(new DefaultFinishEvent(ERROR_IO, last == null ? "io error" : String.valueOf(last.getMessage())));
    }

    /** The response built from the callbacks. */
    private static final class Collected implements Response, Callback {
        private int statusCode;
        private String desc;
        private byte[] data;
        private Map<String, List<String>> headers = Collections.emptyMap();
        private final StatisticData statistic = new StatisticData();
        private Throwable error;

        @Override
        public void a(int code, Map<String, List<String>> headerFields) {
            statusCode = code;
            headers = headerFields == null ? Collections.<String, List<String>>emptyMap() : headerFields;
        }

        @Override
        public void a(int length, int total, ByteArray bytes) {
            byte[] chunk = java.util.Arrays.copyOf(bytes.getBuffer(), bytes.getDataLength());
            if (data == null) {
                data = chunk;
            } else {
                byte[] all = java.util.Arrays.copyOf(data, data.length + chunk.length);
                System.arraycopy(chunk, 0, all, data.length, chunk.length);
                data = all;
            }
        }

        @Override
        public void a(DefaultFinishEvent event) {
            statusCode = event.getHttpCode();
            desc = event.getDesc();
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return data;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public StatisticData getStatisticData() {
            return statistic;
        }

        @Override
        public Throwable getError() {
            return error;
        }
    }
}
