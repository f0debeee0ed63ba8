package com.alibaba.doraemon.impl.request.http.chain.interceptor;

import com.alibaba.doraemon.impl.request.CacheClientManager;
import com.alibaba.doraemon.impl.request.NetworkResponse;
import com.alibaba.doraemon.impl.request.NoConnectionError;
import com.alibaba.doraemon.impl.request.RequestImpl;
import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.request.CacheClient;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.request.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * The last link: reads the answer's headers and body, telling the receiver the progress. A 206
 * answer goes on from the bytes the cache holds, so the body is the whole data.
 */
public class ResponseContentInterceptor extends BaseInterceptor {

    private static final String NAME = "ResponseContentInterceptor";

    @Override
    public NetworkResponse interceptor(VolleyRequestExt request, HttpResponse res) throws VolleyError {
        int status = res.getStatusLine().getStatusCode();
        Map<String, String> headers = new HashMap<>();
        for (Header header : res.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        Request publicRequest = request.getVolleyRequest().getRequest();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (status == HttpURLConnection.HTTP_PARTIAL) {
                out.write(cachedPart(request));
            }
            HttpEntity entity = res.getEntity();
            InputStream in = entity == null ? null : entity.getContent();
            if (in != null) {
                try {
                    long total = entity.getContentLength() < 0 ? -1 : out.size() + entity.getContentLength();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        if (publicRequest instanceof RequestImpl) {
                            ((RequestImpl) publicRequest).notifyProgress(out.size(), total);
                        }
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            throw new NoConnectionError(e);
        }
        boolean notModified = status == HttpURLConnection.HTTP_NOT_MODIFIED;
        return new NetworkResponse(status, notModified, notModified ? null : out.toByteArray(), 0, headers);
    }

    private static byte[] cachedPart(VolleyRequestExt request) {
        CacheClient client = request.getVolleyRequest().getCacheClient();
        if (client == null) {
            client = CacheClientManager.getInstance().getDefaultCacheClient();
        }
        Response cached = client.onReadData(request.getVolleyRequest().getRequest());
        return cached == null ? new byte[0] : cached.getResponseBody().toBytes();
    }

    @Override
    public String getName() {
        return NAME;
    }
}
