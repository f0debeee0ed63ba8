package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.request.Response;

import java.util.Map;

/** The engine's request for a public Request: its answer becomes a Response, kept in the cache when it may be. */
public class InputStreamRequest extends VolleyRequest<Response> {

    public InputStreamRequest(RequestImpl request) {
        super(request);
    }

    public void addReqeustParams(Map<String, String> params) {
        mRequest.setRequestParams(params);
    }

    public void addRequestHeaders(Map<String, String> headers) {
        Map<String, String> all = getHeaders();
        all.putAll(headers);
        mRequest.setRequestHeaders(all);
    }

    @Override
    public VolleyResponse<Response> parseNetworkResponse(NetworkResponse response) {
        byte[] data = response.data;
        if (response.notModified && data == null) {
            Cache.Entry entry = getCacheEntry();
            data = entry == null ? null : entry.data;
        }
        long length = data == null ? 0 : data.length;
        ResponseImpl result = new ResponseImpl(response.statusCode, null, response.headers, data, length);
        if (result.isSuccess() && shouldCache() && data != null) {
            CacheClientManager.getInstance().write(mRequest, result);
        }
        return VolleyResponse.<Response>success(result);
    }
}
