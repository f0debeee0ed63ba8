/*
 * Describes one gateway endpoint: method, parameter type, content type, path, response type,
 * parameter builder and result parser, plus per-call flags such as base URL and retry. Instances
 * come only from the static factories, which fill in method, parameter type, content type and the
 * default parameter builder; the chained setters then adjust the rest. The base URL is read from
 * NetworkConfigs when each Api is constructed, and getDomain joins it with the path unless the
 * path is already absolute.
 */
package com.alibaba.dinggov.taurus.network;

import android.text.TextUtils;

import com.alibaba.dinggov.taurus.network.request.ParamBuilders;
import com.alibaba.taurus.network.ContentType;
import com.alibaba.taurus.network.IApi;
import com.alibaba.taurus.network.IParamBuilder;
import com.alibaba.taurus.network.NetworkResultParse;
import com.alibaba.taurus.network.ParamType;
import com.alibaba.taurus.network.RequestMethod;

import java.lang.reflect.Type;

/**
 * 请求Api
 */

public final class Api implements IApi {

    private RequestMethod method; //请求方法，分别为GET和POST
    private ParamType paramType; //参数类型，有normal、json和file
    private String path; //请求路径，即Api的url
    private String tag; // 请求标记
    private long timeout; //读取超时时间
    private Type responseType; //响应类型
    private ContentType contentType;
    private IParamBuilder paramBuilder;
    private NetworkResultParse resultParse;

    private long requestTime;//连接超时时间
    private boolean cacheable;//查找缓存
    /**
     * Read once per instance, so changing NetworkConfigs afterwards does not affect Api objects
     * that already exist.
     */
    private String baseUrl = NetworkConfigs.getInstance().getBaseUrl();
    private boolean retryEnabled = true;//是否启用重试
    private boolean gzipEnabled = false;
    /**
     * Caches only an absolute path; relative paths are re-joined with baseUrl on every getDomain
     * call.
     */
    private String fullUrl;
    /** The access token the last request of this Api was sent with. */
    private String requestToken;

    private Api() {

    }

    public String getBaseUrl() {
        return baseUrl;
    }

    @Override
    public ParamType getParamType() {
        return paramType;
    }

    @Override
    public boolean isNeedLogin() {
        return cacheable;
    }

    @Override
    public RequestMethod getMethod() {
        return method;
    }

    @Override
    public Type getResponseType() {
        return responseType;
    }

    @Override
    public ContentType getContentType() {
        return contentType;
    }

    @Override
    public boolean isRetryable() {
        return retryEnabled;
    }

    @Override
    public long getConnectTimeout() {
        return requestTime;
    }

    @Override
    public long getReadTimeout() {
        return timeout;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public boolean isCacheable() {
        return retryEnabled;
    }

    @Override
    public String getDomain() {
        if (fullUrl == null) {
            // 相对路径拼接baseUrl，不缓存拼接结果
            if (!path.startsWith("http://") && !path.startsWith("https://")) {
                return (baseUrl + path).intern();
            }
            fullUrl = path;
        }
        return fullUrl;
    }

    /**
     * Api名称，这里使用的是请求路径
     */
    @Override
    public String getApiName() {
        // The path doubles as the name, so two Apis with the same path share a name even if their
        // base URLs differ.
        return path;
    }


    public IParamBuilder getParamBuilder() {
        return paramBuilder;
    }

    public NetworkResultParse getResultParse() {
        return resultParse;
    }


    /**
     * 设置baseUrl
     *
     * @param baseUrl baseUrl
     */
    public Api setBaseUrl(String baseUrl) {
        // A null or empty value leaves the current base URL in place rather than clearing it.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
        return this;
    }

    /**
     * 设置结果解析
     */
    public Api setResultParse(NetworkResultParse parse) {
        this.resultParse = parse;
        return this;
    }

    /**
     * 设置请求连接时间
     *
     * @param requestTime 连接时间
     */
    public Api setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    /**
     * 设置参数构建器
     */
    public Api setParamBuilder(IParamBuilder builder) {
        this.paramBuilder = builder;
        return this;
    }

    /**
     * 设置缓存开关
     *
     * @param cacheable cacheable
     */
    public Api setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    /**
     * 设置响应类型
     *
     * @param responseType 响应类型
     */
    public Api setResponseType(Type responseType) {
        this.responseType = responseType;
        return this;
    }

    /**
     * 设置请求标记
     *
     * @param tag 请求标记
     */
    public Api setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 设置是否启用Zip
     *
     * @param gzipEnabledEnabled 启用zip开关
     */
    public Api setGzipEnabled(boolean gzipEnabledEnabled) {
        this.gzipEnabled = gzipEnabledEnabled;
        return this;
    }

    /**
     * 设置是否启用重试
     *
     * @param retryEnabled 是否启用重试
     */
    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getRequestToken() {
        return requestToken;
    }

    public Api setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
        return this;
    }

    /**
     * GET sends plain parameters with a form-urlencoded content type and the default parameter
     * builder.
     */
    public static Api get(String path, Type responseType) {
        Api api = new Api();
        api.responseType = responseType;
        api.path = path;
        api.method = RequestMethod.Get;//GET请求方式
        api.paramType = ParamType.normal;
        api.contentType = ContentType.APP_FORM_URLENCODED;
        api.paramBuilder = ParamBuilders.DEFAULT;

        return api;
    }

    /**
     * Unlike the other factories, this one takes no response type, so responseType stays null
     * until setResponseType is called.
     */
    public static Api postForm(String path) {
        Api api = new Api();
        api.path = path;
        api.method = RequestMethod.Post;
        api.paramType = ParamType.normal;
        api.contentType = ContentType.APP_FORM_URLENCODED;
        api.paramBuilder = ParamBuilders.DEFAULT;
        return api;
    }

    public static Api post(String path, Type responseType) {
        Api api = new Api();
        api.responseType = responseType;
        api.path = path;
        api.method = RequestMethod.Post;
        api.paramType = ParamType.normal;
        api.contentType = ContentType.APP_FORM_URLENCODED;
        api.paramBuilder = ParamBuilders.DEFAULT;
        return api;
    }

    /**
     * The only factory that sets the json parameter type and the APP_JSON content type.
     */
    public static Api postJson(String path, Type responseType) {
        Api api = new Api();
        api.responseType = responseType;
        api.path = path;
        api.paramBuilder = ParamBuilders.DEFAULT;
        api.method = RequestMethod.Post;
        api.paramType = ParamType.json;
        api.contentType = ContentType.APP_JSON;

        return api;
    }

    /**
     * Marks the parameters as file data with an octet-stream content type; the method is still
     * POST.
     */
    public static Api upload(String path, Type responseType) {
        Api api = new Api();
        api.responseType = responseType;
        api.path = path;
        api.method = RequestMethod.Post;
        api.paramType = ParamType.file;
        api.contentType = ContentType.APP_OCTET_STREAM;
        api.paramBuilder = ParamBuilders.DEFAULT;
        return api;
    }
}
