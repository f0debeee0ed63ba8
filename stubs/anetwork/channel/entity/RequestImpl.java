// Stand-in for the maker's anetwork RequestImpl: holds the url, method, headers, parameters, body and timeouts of one request
package anetwork.channel.entity;

import anet.channel.request.BodyEntry;
import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.Request;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestImpl implements Request {
    private String url;
    private String method = "GET";
    private final List<Header> headers = new ArrayList<>();
    private List<Param> params;
    private BodyEntry body;
    private String charset = "UTF-8";
    private int retryTime;
    private boolean followRedirects = true;
    private int connectTimeout;
    private int readTimeout;
    private final Map<String, String> extProperties = new HashMap<>();

    public RequestImpl(String url) {
        this.url = url;
    }

    public BodyEntry getBodyEntry() {
        return body;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public boolean getFollowRedirects() {
        return followRedirects;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void a(final String key, final String value) {
        if (key == null) {
            return;
        }
        headers.add(new Header() {
            @Override
            public String a() {
                return key;
            }

            @Override
            public String b() {
                return value;
            }
        });
    }

    @Override
    public void a(URI uri) {
        this.url = uri.toString();
    }

    @Override
    public void a(BodyEntry body) {
        this.body = body;
    }

    @Override
    public void a(int retryTime) {
        this.retryTime = retryTime;
    }

    @Override
    public void a(boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public void b(String method) {
        this.method = method;
    }

    @Override
    public void b(String key, String value) {
        extProperties.put(key, value);
    }

    @Override
    public void b(int ms) {
        this.connectTimeout = ms;
    }

    @Override
    public void b(List<Param> params) {
        this.params = params;
    }

    @Override
    public String c() {
        return url;
    }

    @Override
    public void c(String charset) {
        this.charset = charset;
    }

    @Override
    public void c(int ms) {
        this.readTimeout = ms;
    }

    @Override
    public void d(String method) {
        this.method = method;
    }

    @Override
    public List<Header> e() {
        return headers;
    }

    @Override
    public String f() {
        return method;
    }

    @Override
    public List<Param> h() {
        return params;
    }

    @Override
    public String i() {
        return charset;
    }
}
