/*
 * Adapts a taurus IResponse to the anetwork Response interface, so the interceptor and callback
 * code typed on Response can read results that come back from NetWorkCall. Status code,
 * description and body pass straight through. Statistics and error are always null.
 */
package com.alibaba.dinggov.bundle.foundation.network;

import android.text.TextUtils;

import anetwork.channel.Response;
import anetwork.channel.statist.StatisticData;

import com.alibaba.taurus.network.IResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CustomNetworkResponse implements Response {
    IResponse response;

    public CustomNetworkResponse(IResponse response) {
        this.response = response;
    }

    @Override
    public int getStatusCode() {
        return response.getStatusCode();
    }

    @Override
    public String getDesc() {
        return response.getDesc();
    }

    @Override
    public byte[] getBytedata() {
        return response.getBody().getBytes();
    }

    @Override
    public Map<String, List<String>> getConnHeadFields() {
        // Each header becomes a one-element list, and entries with an empty key or value are
        // dropped. A null response or a null header map yields an empty map.
        HashMap<String, List<String>> headers = new HashMap<>();

        if (response != null && response.getHeaders() != null) {
            for (Map.Entry<String,String> stringStringEntry : response.getHeaders().entrySet()) {
                if (!TextUtils.isEmpty(stringStringEntry.getValue())
                        && !TextUtils.isEmpty(stringStringEntry.getKey())) {
                    headers.put(stringStringEntry.getKey(),
                            Collections.singletonList(stringStringEntry.getValue()));
                }
            }
        }
        return headers;
    }

    @Override
    public StatisticData getStatisticData() {
        return null;
    }

    @Override
    public Throwable getError() {
        return null;
    }
}
