/*
 * Bundles one VolleyRequest with the per-call data the HTTP layer works out for it: the URL at
 * each rewrite stage, the final URL to call, the headers and host-header flag, the stat model, the
 * network type fields and a fresh RequestContext. The fields are filled step by step through
 * setters. OkHttpNetwork then reads the final URL, the headers, the wrapped request and the retry
 * counts in requestContext to build its OkHttp request.
 */
package com.alibaba.doraemon.impl.request.http.model;

import com.alibaba.doraemon.impl.request.VolleyRequest;
import com.alibaba.doraemon.track.StatModel;

import java.util.Map;

/**
 * Volley请求扩展包，包含了用于监控的平台数据
 */
public class VolleyRequestExt {

    /**
     * 原始请求url,也是默认的请求url
     * 从volleyRequest.getUrl()中获取
     */
    private String originUrl;

    /**
     * 经过Host Rewrite之后的url
     */
    private String hostRewriteUrl;

    /**
     * 经过Url Rewrite之后的url
     */
    private String urlRewriteUrl;

    /**
     * 最终请求的Url
     * Volley请求最终请求的url
     */
    private String callServerUrl;

    /**
     * 是否添加Host请求头
     * 用于区分是否在header头里进行了host appending
     */
    private boolean needAppendHostHeader;

    /**
     * 实际请求使用的请求头
     */
    private Map<String, String> headers;

    /**
     * 实际的StatModel
     * 网络库性能实际监控统计对象
     */
    private StatModel statModel;

    /**
     * 被代理的VolleyRequest
     */
    private final VolleyRequest<?> volleyRequest;

    /**
     * 网络类型
     */
    public String networkType;

    /**
     * 强制网络类型
     */
    public String forceNetworkType;

    /**
     * Created once per instance in the constructor. Its retryTimes and canRetryCount are copied
     * into the timeout model of the OkHttp request built from this object.
     */
    public final RequestContext requestContext;

    public VolleyRequestExt(VolleyRequest<?> volleyRequest) {
        this.volleyRequest = volleyRequest;
        // The URL is read only once, here, so a later change to the wrapped request's URL is not
        // seen. The request must be non-null, because it is dereferenced here and again in
        // toString.
        this.originUrl = volleyRequest.getUrl();
        requestContext = new RequestContext();
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getHostRewriteUrl() {
        return hostRewriteUrl;
    }

    public void setHostRewriteUrl(String hostRewriteUrl) {
        this.hostRewriteUrl = hostRewriteUrl;
    }

    public String getUrlRewriteUrl() {
        return urlRewriteUrl;
    }

    public void setUrlRewriteUrl(String urlRewriteUrl) {
        this.urlRewriteUrl = urlRewriteUrl;
    }

    public String getCallServerUrl() {
        return callServerUrl;
    }

    public void setCallServerUrl(String callServerUrl) {
        this.callServerUrl = callServerUrl;
    }

    public boolean isNeedAppendHostHeader() {
        return needAppendHostHeader;
    }

    public void setNeedAppendHostHeader(boolean needAppendHostHeader) {
        this.needAppendHostHeader = needAppendHostHeader;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public StatModel getStatModel() {
        return statModel;
    }

    public void setStatModel(StatModel statModel) {
        this.statModel = statModel;
    }

    public VolleyRequest<?> getVolleyRequest() {
        return volleyRequest;
    }

    /**
     * Method and cache flag are read live from the wrapped request. networkType and statModel are
     * left out of the text.
     */
    @Override
    public String toString() {
        return "VolleyRequestExt{" +
            "originUrl='" + originUrl + '\'' +
            ", hostRewriteUrl='" + hostRewriteUrl + '\'' +
            ", urlRewriteUrl='" + urlRewriteUrl + '\'' +
            ", callServerUrl='" + callServerUrl + '\'' +
            ", method=" + volleyRequest.getMethod() +
            ", mShouldCache=" + volleyRequest.shouldCache() +
            ", needAppendHostHeader=" + needAppendHostHeader +
            ", headers=" + headers +
            ", forceNetworkType=" + forceNetworkType +
            '}';
    }
}
