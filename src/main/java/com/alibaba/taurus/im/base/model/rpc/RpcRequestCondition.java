/*
 * Describes one RPC request: target domain and path, payload data type, headers, body, an optional
 * Marshal, a timeout, and retry and noNeedAuth flags. Instances come only from Builder.build,
 * which copies the builder's current fields into a new object that has no setters. Later builder
 * calls therefore do not change a condition that is already built. The header map and the body are
 * stored by reference, not copied.
 */
package com.alibaba.taurus.im.base.model.rpc;

import com.selrovel.idl.Marshal;

import java.io.Serializable;
import java.util.Map;

public class RpcRequestCondition implements Serializable {
    private String                     domain;
    private String                     path;
    private RpcDataType                dataType;
    private Map<String, String>        requestHeaderMap;
    private Object                     requestBody;
    private long                       requestTimeoutMills;
    private boolean                    enableRetry;
    private boolean noNeedAuth;
    private Marshal requestMarshal;

    public boolean isNoNeedAuth() {
        return noNeedAuth;
    }

    public String getDomain() {
        return domain;
    }

    public String getPath() {
        return path;
    }

    public RpcDataType getDataType() {
        return dataType;
    }

    public Map<String, String> getRequestHeaderMap() {
        return requestHeaderMap;
    }

    public Object getRequestBody() {
        return requestBody;
    }

    public Marshal getRequestMarshal() {
        return requestMarshal;
    }

    public long getRequestTimeoutMills() {
        return requestTimeoutMills;
    }

    public boolean isEnableRetry() {
        return enableRetry;
    }

    /**
     * Private, so Builder is the only way to create one; the constructor reads the builder's
     * private fields directly because a nested class shares private access.
     */
    private RpcRequestCondition(Builder builder) {
        this.domain = builder.domain;
        this.path = builder.path;
        this.dataType = builder.dataType;
        this.requestHeaderMap = builder.requestHeaderMap;
        this.requestBody = builder.requestBody;
        this.requestTimeoutMills = builder.requestTimeoutMills;
        this.enableRetry = builder.enableRetry;
        this.noNeedAuth = builder.noNeedAuth;
        this.requestMarshal = builder.requestMarshal;
    }

    /**
     * Unset values keep these defaults: data type JSON, timeout 40 * 1000 = 40000 ms, retry off,
     * noNeedAuth false, and null domain, path, headers, body and marshal.
     */
    public static class Builder {
        private String                     domain;
        private String                     path;
        private RpcDataType                dataType = RpcDataType.JSON;
        private Map<String, String>        requestHeaderMap;
        private Object requestBody;
        private long                       requestTimeoutMills = 40 * 1000;
        private boolean                    enableRetry = false;
        private Marshal requestMarshal;
        private boolean noNeedAuth;

        /**
         * Each setter overwrites the previous value and returns this, so calls can be chained and
         * the last call for a field wins.
         */
        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setDataType(RpcDataType dataType) {
            this.dataType = dataType;
            return this;
        }

        /**
         * Keeps the caller's map itself, so changing that map afterwards also changes the headers
         * of every condition already built from this builder.
         */
        public Builder setRequestHeaderMap(Map<String, String> RequestHeaderMap) {
            this.requestHeaderMap = RequestHeaderMap;
            return this;
        }

        public Builder setRequestTimeoutMills(long requestTimeoutMills) {
            this.requestTimeoutMills = requestTimeoutMills;
            return this;
        }

        public Builder setEnableRetry(boolean enableRetry) {
            this.enableRetry = enableRetry;
            return this;
        }

        public Builder setRequestBody(Object requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public Builder setRequestMarshal(Marshal requestMarshal) {
            this.requestMarshal = requestMarshal;
            return this;
        }

        public Builder setNoNeedAuth(boolean noNeedAuth) {
            this.noNeedAuth = noNeedAuth;
            return this;
        }

        /**
         * Can be called repeatedly; each call returns a new condition with the current values, and
         * all such conditions share the same header map and body objects.
         */
        public RpcRequestCondition build() {
            return new RpcRequestCondition(this);
        }
    }
}
