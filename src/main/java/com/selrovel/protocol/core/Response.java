package com.selrovel.protocol.core;

import com.selrovel.protocol.attribute.Attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The answer to a {@link Request}: its status, headers and payload. */
public class Response extends Attributes.AttributeMap {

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

    /** A response of the status code alone, under a new id. */
    public Response(int code) {
        this(new Builder(MessageID.genMid(), Constants.Status.valueOf(code)));
    }

    /** A response to the request with the status. */
    public static Builder response(Request request, Constants.Status status) {
        return new Builder(request == null ? MessageID.genMid() : request.getId(), status);
    }

    /** A response under the given id, as one rebuilt from another process. */
    public static Builder responseWithId(String id, Constants.Status status) {
        return new Builder(id == null ? MessageID.genMid() : id, status);
    }

    /** A copy of the response under the id, with its headers, payload, times and attributes. */
    public static Response response(Response response, MessageID mid) {
        Builder builder = new Builder(mid.getId(), response.mStatus).payload(response.mPayload);
        for (Map.Entry<String, String> header : response.mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Response copy = builder.build();
        copy.mClientSendTime = response.mClientSendTime;
        copy.mClientRecvTime = response.mClientRecvTime;
        copy.putAttrValues(response.attrValues());
        return copy;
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

    /** Each header with its values, in the order they were set; a header here has one value. */
    public Map<String, List<String>> getHeaders() {
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            headers.put(header.getKey(), Collections.singletonList(header.getValue()));
        }
        return headers;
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
