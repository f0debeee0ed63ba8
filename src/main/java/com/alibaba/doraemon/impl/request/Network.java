package com.alibaba.doraemon.impl.request;

/** Sends a request and gives the server's answer. */
public interface Network {
    NetworkResponse performRequest(VolleyRequest<?> request) throws VolleyError;

    /** The platform HTTP stack this network sends with. */
    HttpStack getHttpStack();
}
