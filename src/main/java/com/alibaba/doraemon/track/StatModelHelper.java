package com.alibaba.doraemon.track;

import com.alibaba.doraemon.impl.request.VolleyRequest;

public final class StatModelHelper {

    private StatModelHelper() {
    }

    /** The request's stat model, or null for no request. */
    public static StatModel getStatModelFromRequest(VolleyRequest<?> request) {
        return request == null ? null : request.getStatModel();
    }
}
