package com.alibaba.doraemon.impl.request;

/** Hands a request's outcome to its receiver. */
public interface ResponseDelivery {
    void postResponse(VolleyRequest<?> request, VolleyResponse<?> response);

    void postError(VolleyRequest<?> request, VolleyError error);
}
