/*
 * Describes one gateway call: a path relative to the gateway base URL, an HTTP method, a body, and
 * the content class used to parse the reply.
 */
package com.alibaba.taurus.ai.agent.kit.network;

import okhttp3.RequestBody;

public class AIAgentRequest<T> {

    private RequestBody body = null;
    private String url = "";
    /**
     * Defaults to GET with no body and an empty path when the builder does not set them.
     */
    private String method = Method.GET_METHOD;
    private Class<T> type;

    private AIAgentRequest() {
    }

    public static class Method {
        public static final String GET_METHOD = "GET";
        public static final String POST_METHOD = "POST";
    }

    public RequestBody getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }


    public Class<T> getType() {
        return type;
    }

    public static class Builder<T>{
        private final AIAgentRequest<T> request;

        public Builder(String url, Class<T> type) {
            request = new AIAgentRequest<T>();
            request.url = url;
            request.type = type;
        }

        public Builder<T> body(RequestBody body) {
            request.body = body;
            return this;
        }

        public Builder<T> method(String method) {
            request.method = method;
            return this;
        }

        /**
         * Returns the same instance the builder changes, so calling body or method after build
         * also changes the built request.
         */
        public AIAgentRequest<T> build() {
            return request;
        }
    }

}
