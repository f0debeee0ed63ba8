package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.RequestInputStream;
import com.alibaba.doraemon.request.Response;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/** A finished request's answer, its body held in memory. */
public class ResponseImpl implements Response {
    private final int mStatusCode;
    private final String mErrorDescription;
    private final Map<String, String> mHeaders;
    private final byte[] mBody;
    private final long mDataLength;

    public ResponseImpl(int statusCode, String errorDescription, Map<String, String> headers, byte[] body, long dataLength) {
        mStatusCode = statusCode;
        mErrorDescription = errorDescription;
        mHeaders = headers == null ? new HashMap<String, String>() : headers;
        mBody = body == null ? new byte[0] : body;
        mDataLength = dataLength;
    }

    @Override
    public Response clone() {
        return new ResponseImpl(mStatusCode, mErrorDescription, new HashMap<>(mHeaders), mBody, mDataLength);
    }

    /** 2xx, or a 304 answered from the cache. */
    @Override
    public boolean isSuccess() {
        return mErrorDescription == null && (mStatusCode / 100 == 2 || mStatusCode == 304);
    }

    @Override
    public int getStatusCode() {
        return mStatusCode;
    }

    @Override
    public String getErrorDescription() {
        return mErrorDescription;
    }

    @Override
    public long dataLength() {
        return mDataLength;
    }

    @Override
    public Map<String, String> getResponseHeaders() {
        return mHeaders;
    }

    /** Header names match in any case. */
    @Override
    public String getResponseHeader(String name) {
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            if (header.getKey() != null && header.getKey().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    @Override
    public RequestInputStream getResponseBody() {
        final ByteArrayInputStream in = new ByteArrayInputStream(mBody);
        return new RequestInputStream() {
            @Override
            public byte[] toBytes() {
                return mBody;
            }

            @Override
            public int length() {
                return mBody.length;
            }

            @Override
            public int read() {
                return in.read();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return in.read(b, off, len);
            }

            @Override
            public int available() {
                return in.available();
            }
        };
    }
}
