package com.selrovel.protocol.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** The answer to a {@link Request}: its status, headers and payload. */
public class Response {

    private final String mId;
    private final Constants.Status mStatus;
    private final Map<String, String> mHeaders;
    private final byte[] mPayload;
    private long mClientSendTime;
    private long mClientRecvTime;

    private Response(Builder builder) {
        mId = builder.mId;
        mStatus = builder.mStatus;
        mHeaders = builder.mHeaders;
        mPayload = builder.mPayload;
    }

    /** A response to the request with the status. */
    public static Builder response(Request request, Constants.Status status) {
        return new Builder(request == null ? MessageID.genMid() : request.getId(), status);
    }

    public String getId() {
        return mId;
    }

    public Constants.Status status() {
        return mStatus;
    }

    public String header(String name) {
        return mHeaders.get(name);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public byte[] payload() {
        return mPayload;
    }

    public void setClientSendTime(long time) {
        mClientSendTime = time;
    }

    public void setClientRecvTime(long time) {
        mClientRecvTime = time;
    }

    public static class Builder {
        private final String mId;
        private final Constants.Status mStatus;
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private byte[] mPayload;

        Builder(String id, Constants.Status status) {
            mId = id;
            mStatus = status == null ? Constants.Status.UNKNOWN : status;
        }

        public Builder header(String name, String value) {
            if (name != null && value != null) {
                mHeaders.put(name, value);
            }
            return this;
        }

        public Builder payload(byte[] payload) {
            mPayload = payload;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
