/*
 * Runs a Volley request through the shared OkHttpClient and hands the result back as an Apache
 * HttpResponse. performRequest turns the VolleyRequestExt into an OkHttp request tagged with a
 * fresh monitor model and a timeout model, executes it synchronously, and wraps the status, the
 * headers and the unread body stream. The OkHttp response stays open so the caller can read that
 * stream, and release must be called afterwards to close it. release only closes the response from
 * the latest performRequest on this instance.
 */
package com.alibaba.doraemon.impl.request.http.okhttp;

import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.impl.request.http.BaseNetwork;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * OkHttp4VolleyNetwork的核心实现
 */
public class OkHttpNetwork extends BaseNetwork {

    private Response mOkHttpResponse;

    @Override
    public HttpResponse performRequest(VolleyRequestExt request) throws VolleyError, IOException {

        traceInfo("OkHttpNetwork: " + request);

        OkHttpClient okHttpClient = null;
        try {

            okHttpClient = OkHttpClientFetcher.getInstance().fetchOkHttpClient();

        } catch (Throwable e) {

            traceInfo("get okHttp client exception: " + e.getMessage());
            // Any failure while getting the client, errors included, reaches the caller as a
            // VolleyError. The original cause is only traced.
            throw new VolleyError("okhttp get failed");
        }

        Request okRequest = convertToOkHttpRequest(request);

        Response okResponse = null;
        try {
            okResponse = okHttpClient.newCall(okRequest).execute();
            return convertResponse(okResponse);
        } finally {
            // Runs on success and failure alike. If execute threw, null is stored and release does
            // nothing; if convertResponse threw, the open response is still kept so release can
            // close it.
            mOkHttpResponse = okResponse;
        }
    }

    @Override
    public void release() {
        if (mOkHttpResponse == null) {
            return;
        }

        try {
            // Closing the response also closes its body stream, which the entity returned earlier
            // reads from, so this must come after the caller has read the body.
            mOkHttpResponse.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Request convertToOkHttpRequest(VolleyRequestExt requestExt) throws VolleyError {

        // 获取实际可请求的url地址等等
        String url = requestExt.getCallServerUrl();
        Map<String, String> newHeaders = requestExt.getHeaders();

        VolleyRequest<?> volleyRequest = requestExt.getVolleyRequest();

        Request.Builder builder = new Request.Builder();
        // callServerUrl is the final URL after rewriting; the original Volley URL is not used
        // here.
        builder.url(url);

        if (newHeaders != null) {
            for (Map.Entry<String, String> header : newHeaders.entrySet()) {
                if (header != null) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
        }

        String method = getRequestMethod(volleyRequest);

        RequestBody method_body = null;
        // Only these methods send a body. A null or empty body is sent as an empty body.
        if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            byte[] body = volleyRequest.getBody();
            if (body != null && body.length > 0) {
                MediaType contentType = MediaType.parse(volleyRequest.getBodyContentType());
                method_body = RequestBody.create(contentType, volleyRequest.getBody());
            } else {
                // OkHttp requires a body for POST, PUT and PATCH, so a missing body becomes a
                // zero-length one with no content type.
                method_body = RequestBody.create((MediaType) null, new byte[0]);
            }
        }

        // For any other method the body stays null, which is what OkHttp expects for GET and HEAD.
        builder.method(method, method_body);

        // no-cache makes any HTTP cache check with the server instead of serving a stored
        // response.
        builder.cacheControl(new CacheControl.Builder().noCache().build());
        // Each request gets its own model, which OkHttpLog finds by this class key and fills in
        // during the call.
        builder.tag(OkHttpMonitorModel.class, new OkHttpMonitorModel());

        int timeoutMs = volleyRequest.getTimeoutMs();

        // 设置连接超时为总的请求时间
        RequestTimeoutModel timeoutModel = new RequestTimeoutModel(timeoutMs, timeoutMs);
        // Example: a timeoutMs of 15000 gives connect and read budgets of 15000 ms each. The
        // copied retry counters let getSmartConnectionTimeout split the connect budget across
        // attempts.
        timeoutModel.retryTimes = requestExt.requestContext.retryTimes;
        timeoutModel.canRetryCount = requestExt.requestContext.canRetryCount;
        builder.tag(RequestTimeoutModel.class, timeoutModel);

        return builder.build();
    }

    private HttpResponse convertResponse(Response response) {

        // "http/1.0" is used when the response reports no protocol.
        String protocolStr = Protocol.HTTP_1_0.toString();
        if (response.protocol() != null) {
            protocolStr = response.protocol().toString();
        }

        // The protocol string becomes the version's name, while major and minor are always 1 and
        // 1.
        ProtocolVersion protocolVersion = new ProtocolVersion(protocolStr, 1, 1);
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion, response.code(), response.message());

        HttpResponse httpResponse = new BasicHttpResponse(statusLine);

        // 设置Header
        if (response.headers() != null) {
            for (Map.Entry<String, List<String>> entry : response.headers().toMultimap().entrySet()) {
                if (entry.getKey() != null) {
                    // Only the first value of each header name is copied, so repeated headers such
                    // as several Set-Cookie lines keep one entry.
                    httpResponse.addHeader(new BasicHeader(entry.getKey(), entry.getValue().get(0)));
                }
            }
        }

        // 设置内容体
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody okHttpResponseBody = response.body();

        if (okHttpResponseBody != null) {
            // The stream is passed on unread, which is why the response must stay open until
            // release. contentLength is -1 when OkHttp does not know the length.
            entity.setContent(okHttpResponseBody.byteStream());
            entity.setContentLength(okHttpResponseBody.contentLength());

            MediaType contentType = okHttpResponseBody.contentType();
            if (contentType != null) {
                entity.setContentType(contentType.toString());
            }
        }
        httpResponse.setEntity(entity);

        return httpResponse;
    }

}
