/*
 * Holds the description of one network call (base URL, path, method, version, headers, parameters,
 * body, timeouts, caching and signing options) assembled through the nested Builder. Callers chain
 * Builder setters, then build() prunes unusable headers and hands the builder to the private
 * constructor, which takes its maps and list by reference rather than copying them. Parameters
 * live in a ParamsMap, so one key can carry several values in insertion order, and bodies are
 * stored as parameters under the *_BODY_KEY names. Of the request's own fields, only requestId,
 * params and version are reassignable after construction, through setRequestId, withParams and
 * withVersion.
 */
package com.alibaba.dinggov.foundation.network;

import android.util.Base64;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NetworkRequest {
    /**
     * Parameter keys under which the Builder stores bodies: setFileBody and setBytesBody put
     * Base64 text, while setSingleBody and setJsonBody put a plain string; no Builder method
     * writes FILE_NAME_KEY.
     */
    public static final String FILE_BODY_KEY = "file-body";
    public static final String FILE_NAME_KEY = "file-name";
    public static final String SINGLE_BODY_KEY = "single-body";
    public static final String BYTES_BODY_KEY = "bytes-body";
    /**
     * These initial values are overwritten by the constructor, which copies each of them from the
     * Builder, whose own defaults are the same.
     */
    private String method = Method.POST;
    private String version = "1.0";
    private String path;
    private String baseUrl;
    private String serviceName;
    private String tag = "";
    /**
     * The Builder never sets requestId, so it stays 0 until setRequestId is called.
     */
    private long requestId;
    private Map<String, String> headers;
    private Map<String, String> params;
    /**
     * multiParams keeps each multi-valued key's whole list alongside the separate entries the
     * Builder also adds to params; multiHeaders has no counterpart in headers.
     */
    private Map<String, List<String>> multiParams;
    private Map<String, List<String>> multiHeaders;
    /**
     * Keys added through addNamedParam, in call order, with repeats if a key is added twice.
     */
    private List<String> paramNames;
    private boolean forceRefresh = false;
    private boolean useCache;
    private ISignatureBuilder signatureBuilder;
    private String resultType;
    private boolean encrypted = false;
    private long connectTimeout;
    private long readTimeout;
    private String paramType;
    private boolean enabled = true;
    private boolean debug;

    /**
     * Collections are assigned by reference, so a request and its builder share headers, params,
     * multiParams, multiHeaders and paramNames; later edits through the builder, or another
     * build(), show up in every request it produced.
     */
    private NetworkRequest(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.serviceName = builder.serviceName;
        this.path = builder.path;
        this.method = builder.method;
        this.signatureBuilder = builder.signatureBuilder;
        this.headers = builder.headers;
        this.params = builder.params;
        this.multiParams = builder.multiParams;
        this.multiHeaders = builder.multiHeaders;
        this.paramNames = builder.paramNames;
        this.version = builder.version;
        this.forceRefresh = builder.forceRefresh;
        this.tag = builder.tag;
        this.resultType = builder.resultType;
        this.connectTimeout = builder.connectTimeout;
        this.encrypted = builder.encrypted;
        this.readTimeout = builder.readTimeout;
        this.paramType = builder.paramType;
        this.useCache = builder.useCache;
        this.debug = builder.debug;
        this.enabled = builder.enabled;
    }

    public long getRequestId() {
        return requestId;
    }

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public long getReadTimeout() {
        return this.readTimeout;
    }

    public ISignatureBuilder getSignatureBuilder() {
        return this.signatureBuilder;
    }

    public long getConnectTimeout() {
        return this.connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public boolean isUseCache() {
        return this.useCache;
    }

    public String getMethod() {
        return this.method;
    }

    public boolean isForceRefresh() {
        return this.forceRefresh;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    public String getResultType() {
        return this.resultType;
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    @Override
    public String toString() {
        // Lists every params entry (repeated ParamsMap keys included) and then every header as
        // key:value; pairs, leaving out multiParams and multiHeaders. Example: params a=1, a=2
        // gives ", params=a:1;a:2;".
        StringBuilder paramStr = new StringBuilder(", params=");
        for (Map.Entry<String, String> entry : this.params.entrySet()) {
            paramStr
                .append((String)entry.getKey())
                .append(":")
                .append((String)entry.getValue())
                .append(";");
        }
        paramStr.append(", headers=");
        for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            paramStr
                .append((String)entry.getKey())
                .append(":")
                .append((String)entry.getValue())
                .append(";");
        }
        return "NetworkRequest{path='" + path + '\'' + ", baseUrl='" + baseUrl + '\'' + paramStr.toString() + ", method=" + method + ", version='" + version + '\'' + '}';
    }

    /**
     * Replaces the parameter map on this request and returns the same object; the given map is
     * kept as is, so whether repeated keys are possible depends on its type.
     */
    public NetworkRequest withParams(Map<String, String> params) {
        this.params = params;

        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return this.tag;
    }

    public String getPath() {
        return path;
    }

    public String getVersion() {
        return this.version;
    }

    public String getParamType() {
        return this.paramType;
    }

    /**
     * Changes the version on this request itself and returns it, so this is a mutation, not a
     * copy.
     */
    public NetworkRequest withVersion(String version) {
        this.version = version;

        return this;
    }

    public Map<String, List<String>> getMultiParams() {
        return this.multiParams;
    }

    public Map<String, List<String>> getMultiHeaders() {
        return this.multiHeaders;
    }

    public List<String> getParamNames() {
        return this.paramNames;
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * Source retention keeps these marker annotations out of compiled classes; the annotated
     * setters still accept any String.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Method {
        String GET = "GET";
        String POST = "POST";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ParamType {
        String normal = "normal";
        String json = "json";
        String file = "file";
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultType {
        String Normal = "Normal";
        String PageList = "PageList";
        String List = "List";
    }

    /**
     * Collects request settings through chained setters that each return this; build() may be
     * called more than once, and every request built shares this builder's collections.
     */
    public static class Builder {
        private String version = "1.0";
        private String tag = "";
        private String path;
        private String baseUrl;
        private String serviceName;
        private String resultType = ResultType.Normal;
        private boolean forceRefresh = false;
        private boolean encrypted = false;
        private boolean enabled = true;
        private boolean useCache = false;
        private String method = Method.POST;
        private ISignatureBuilder signatureBuilder = null;
        /**
         * The HashMap keeps one value per header key, so repeating addHeader overwrites; params is
         * a ParamsMap instead, so repeated keys accumulate.
         */
        private final Map<String, String> headers = new HashMap(8);
        private final Map<String, String> params = new ParamsMap();
        private final Map<String, List<String>> multiParams = new HashMap(8);
        private final Map<String, List<String>> multiHeaders = new HashMap(8);
        private final List<String> paramNames = new ArrayList();
        /**
         * Both timeouts stay 0 unless set.
         */
        private long connectTimeout;
        private long readTimeout;
        private String paramType = ParamType.normal;
        private boolean debug = false;
        public Builder() {
        }

        /**
         * Copies only baseUrl, path, params, headers, method and version into fresh maps, so the
         * new builder does not share collections with the source request; every other setting,
         * including multiParams and paramNames, returns to its default. ParamsMap.putAll keeps
         * each source entry, repeated keys included, but skips empty keys and null values.
         */
        public Builder(NetworkRequest request) {
            this.baseUrl = request.baseUrl;
            this.path = request.path;
            this.params.putAll(request.params);
            this.headers.putAll(request.headers);
            this.method = request.method;
            this.version = request.version;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;

            return this;
        }

        public Builder setParamType(@ParamType String paramType) {
            this.paramType = paramType;

            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;

            return this;
        }

        public Builder setResultType(@ResultType String resultType) {
            this.resultType = resultType;

            return this;
        }

        public Builder setSignatureBuilder(ISignatureBuilder signatureBuilder) {
            this.signatureBuilder = signatureBuilder;

            return this;
        }

        /**
         * ParamsMap drops a null body, and calling this together with setJsonBody adds a second
         * SINGLE_BODY_KEY entry rather than replacing the first; get on that key returns the
         * earlier one.
         */
        public Builder setSingleBody(String body) {
            this.params.put(SINGLE_BODY_KEY, body);

            return this;
        }

        /**
         * Flag 0 is Base64.DEFAULT, which breaks the output into lines, unlike the NO_WRAP flag 2
         * used by setBytesBody.
         */
        public Builder setFileBody(byte[] body) {
            this.params.put(FILE_BODY_KEY, Base64.encodeToString(body, 0));

            return this;
        }

        /**
         * Serializes the object with fastjson; a null body leaves params untouched, so any earlier
         * single body stays.
         */
        public Builder setJsonBody(Object body) {
            if (body != null) {
                this.params.put(SINGLE_BODY_KEY, JSON.toJSONString(body));
            }

            return this;
        }

        /**
         * Flag 2 is Base64.NO_WRAP, which gives a single line of output; null bytes add nothing.
         */
        public Builder setBytesBody(byte[] bytes) {
            if (bytes != null) {
                this.params.put(BYTES_BODY_KEY, Base64.encodeToString(bytes, 2));
            }

            return this;
        }

        public Builder setReadTimeout(long timeout) {
            this.readTimeout = timeout;

            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;

            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;

            return this;
        }

        public Builder setConnectTimeout(long timeout) {
            this.connectTimeout = timeout;

            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;

            return this;
        }

        public Builder setPath(String path) {
            this.path = path;

            return this;
        }

        public Builder setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;

            return this;
        }

        public Builder setEncrypted(boolean encrypted) {
            this.encrypted = encrypted;

            return this;
        }

        public Builder enableForceRefresh() {
            this.forceRefresh = true;

            return this;
        }

        public Builder setMethod(@Method String method) {
            this.method = method;

            return this;
        }

        /**
         * Because params is a ParamsMap, adding an existing key appends another entry instead of
         * replacing it; an empty key or a null value is silently ignored.
         */
        public Builder addParam(String key, String value) {
            this.params.put(key, value);

            return this;
        }

        /**
         * Records the key in paramNames even when ParamsMap ignores the pair for an empty key or
         * null value.
         */
        public Builder addNamedParam(String key, String value) {
            this.params.put(key, value);
            this.paramNames.add(key);

            return this;
        }

        /**
         * ParamsMap.remove drops only the first entry with this key, while the whole multiParams
         * list goes. Example: after addMultiParam("id", [1, 2]), removeParam("id") still leaves
         * id=2 in params.
         */
        public Builder removeParam(String key) {
            this.params.remove(key);
            this.multiParams.remove(key);

            return this;
        }

        /**
         * remove takes out the first entry for the key and put appends the new one at the end, so
         * the key moves last in iteration order; any other repeats stay, and a null value removes
         * without adding.
         */
        public Builder replaceParam(String key, String value) {
            this.params.remove(key);
            this.params.put(key, value);

            return this;
        }

        public Builder addIntParam(String key, int value) {
            this.params.put(key, String.valueOf(value));

            return this;
        }

        public Builder addLongParam(String key, long value) {
            this.params.put(key, String.valueOf(value));

            return this;
        }

        public Builder addBooleanParam(String key, boolean value) {
            this.params.put(key, String.valueOf(value));

            return this;
        }

        /**
         * Adds one params entry per value in list order without touching multiParams; a null list
         * throws NullPointerException at iterator().
         */
        public Builder addParamValues(String key, List<String> values) {
            Iterator it = values.iterator();

            while(it.hasNext()) {
                String value = (String)it.next();
                this.params.put(key, value);
            }

            return this;
        }

        /**
         * Like addParamValues, but also keeps the list itself in multiParams by reference.
         * Example: ("tag", [a, b]) gives params entries tag=a and tag=b plus multiParams tag ->
         * [a, b]; later changes to the caller's list show only in multiParams.
         */
        public Builder addMultiParam(String key, List<String> values) {
            Iterator it = values.iterator();

            while(it.hasNext()) {
                String value = (String)it.next();
                this.params.put(key, value);
            }

            this.multiParams.put(key, values);

            return this;
        }

        /**
         * Multi-valued headers are kept apart from headers and build() does not filter them.
         */
        public Builder addMultiHeader(String key, List<String> values) {
            this.multiHeaders.put(key, values);

            return this;
        }

        /**
         * A null key or empty value is accepted here and taken out later by build().
         */
        public Builder addHeader(String key, String value) {
            this.headers.put(key, value);

            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;

            return this;
        }

        /**
         * The inner do/while skips entries whose key is non-null and whose value is non-empty, so
         * it.remove() runs only for the rest, and the request is created once the iterator is
         * exhausted. Example: headers {A:"1", B:""} leave only A. The pruning edits the builder's
         * own map, which every request built from it shares.
         */
        public NetworkRequest build() {
            // drop headers with a null key or an empty value
            Iterator it = this.headers.entrySet().iterator();

            while(true) {
                Map.Entry entry;
                do {
                    if (!it.hasNext()) {
                        return new NetworkRequest(this);
                    }

                    entry = (Map.Entry)it.next();
                } while(entry.getKey() != null && !TextUtils.isEmpty((CharSequence)entry.getValue()));

                it.remove();
            }
        }
    }
}
