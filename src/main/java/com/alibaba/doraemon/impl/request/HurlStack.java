package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/** The platform stack: HttpURLConnection. The answer's body streams from the open connection. */
public class HurlStack implements HttpStack {

    @Override
    public HttpResponse performRequest(VolleyRequestExt requestExt) throws IOException {
        VolleyRequest<?> request = requestExt.getVolleyRequest();
        HttpURLConnection connection = (HttpURLConnection) new URL(requestExt.getCallServerUrl()).openConnection();
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getTimeoutMs());
        connection.setUseCaches(false);
        connection.setInstanceFollowRedirects(false);
        if (requestExt.getHeaders() != null) {
            for (Map.Entry<String, String> header : requestExt.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        byte[] body = request.getBody();
        boolean post = request.getMethod() == VolleyRequest.METHOD_POST;
        connection.setRequestMethod(post ? "POST" : "GET");
        if (post && body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", request.getBodyContentType());
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        int code = connection.getResponseCode();
        if (code == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), code,
                connection.getResponseMessage()));
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && !header.getValue().isEmpty()) {
                response.addHeader(header.getKey(), header.getValue().get(0));
            }
        }
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream in;
        try {
            in = connection.getInputStream();
        } catch (IOException e) {
            in = connection.getErrorStream();
        }
        entity.setContent(in);
        entity.setContentLength(connection.getContentLengthLong());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        return response;
    }
}
