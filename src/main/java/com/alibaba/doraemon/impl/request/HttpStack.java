package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.io.IOException;

import org.apache.http.HttpResponse;

/** Sends a request as the chain prepared it (url, headers) over one HTTP client. */
public interface HttpStack {
    HttpResponse performRequest(VolleyRequestExt request) throws IOException;
}
