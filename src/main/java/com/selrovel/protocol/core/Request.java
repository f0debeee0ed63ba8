package com.selrovel.protocol.core;

import com.selrovel.protocol.android.Reply;
import com.selrovel.protocol.attribute.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request of the protocol: a path on the server, headers and a payload. */
public class Request extends Attributes.AttributeMap {

    private final String mId;
    private final String mUrl;
    private final Map<String, List<String>> mHeaders;
    private final byte[] mPayload;
    private long mTimeout;
    private long mStartTime;
    private long mClientTime;
    private Reply<Response> mReply;

    private Request(Builder builder) {
        mId = builder.mId != null ? builder.mId : MessageID.genMid();
        mUrl = builder.mUrl;
        mHeaders = builder.mHeaders;
        mPayload = builder.mPayload;
        mTimeout = builder.mTimeout;
    }

    public static Builder request(String url) {
        return new Builder().url(url);
    }

    /** A copy of the request under the same id, with its reply, times and attributes. */
    public static Request request(Request request) {
        Builder builder = new Builder().id(request.mId).url(request.mUrl).payload(request.mPayload).timeout(request.mTimeout);
        for (Map.Entry<String, List<String>> entry : request.mHeaders.entrySet()) {
            for (String value : entry.getValue()) {
                builder.header(entry.getKey(), value);
            }
        }
        Request copy = builder.build();
        copy.mStartTime = request.mStartTime;
        copy.mClientTime = request.mClientTime;
        copy.mReply = request.mReply;
        copy.putAttrValues(request.attrValues());
        return copy;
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

    public String getHeader(String name) {
        return header(name);
    }

    /** Replaces the values of a header with this one. */
    public void setHeader(String name, String value) {
        if (name != null && value != null) {
            List<String> values = new ArrayList<>();
            values.add(value);
            mHeaders.put(name, values);
        }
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
        private String mId;
        private String mUrl;
        private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();
        private byte[] mPayload;
        private long mTimeout;

        /** The id of a request rebuilt from another process; a new id is made without it. */
        public Builder id(String id) {
            mId = id;
            return this;
        }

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
