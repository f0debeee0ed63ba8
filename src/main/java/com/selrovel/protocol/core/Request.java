package com.selrovel.protocol.core;

import com.selrovel.protocol.android.Reply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request of the protocol: a path on the server, headers and a payload. */
public class Request {

    private final String mId;
    private final String mUrl;
    private final Map<String, List<String>> mHeaders;
    private final byte[] mPayload;
    private long mTimeout;
    private long mStartTime;
    private long mClientTime;
    private Reply<Response> mReply;

    private Request(Builder builder) {
        mId = MessageID.genMid();
        mUrl = builder.mUrl;
        mHeaders = builder.mHeaders;
        mPayload = builder.mPayload;
        mTimeout = builder.mTimeout;
    }

    public static Builder request(String url) {
        return new Builder().url(url);
    }

    public String getId() {
        return mId;
    }

    public String url() {
        return mUrl;
    }

    /** The first value of a header, or null. */
    public String header(String name) {
        List<String> values = mHeaders.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** Each header with its first value. */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : mHeaders.entrySet()) {
            if (!entry.getValue().isEmpty()) {
                headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return headers;
    }

    public byte[] payload() {
        return mPayload;
    }

    public long getTimeout() {
        return mTimeout;
    }

    public void setTimeout(long timeout) {
        mTimeout = timeout;
    }

    public long getStartTime() {
        return mStartTime;
    }

    void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setClientTime(long clientTime) {
        mClientTime = clientTime;
    }

    public Reply<Response> getReply() {
        return mReply;
    }

    void setReply(Reply<Response> reply) {
        mReply = reply;
    }

    public static class Builder {
        private String mUrl;
        private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();
        private byte[] mPayload;
        private long mTimeout;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        /** The url set so far. */
        public String url() {
            return mUrl;
        }

        public Builder header(String name, String value) {
            if (name != null && value != null) {
                List<String> values = mHeaders.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    mHeaders.put(name, values);
                }
                values.add(value);
            }
            return this;
        }

        /** The values of a header set so far. */
        public List<String> headers(String name) {
            List<String> values = mHeaders.get(name);
            return values == null ? Collections.<String>emptyList() : values;
        }

        public Builder payload(byte[] payload) {
            mPayload = payload;
            return this;
        }

        public Builder timeout(long timeout) {
            mTimeout = timeout;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
