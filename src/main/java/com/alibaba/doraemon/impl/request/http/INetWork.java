package com.alibaba.doraemon.impl.request.http;

import com.alibaba.doraemon.impl.request.VolleyError;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface INetWork {

    /**
     * Performs the specified request.
     *
     * @param request Request to process
     * @return An {@link HttpResponse} containing response headers and body.
     * @throws IOException
     * @throws VolleyError
     */
    public HttpResponse performRequest(VolleyRequestExt request) throws VolleyError, IOException;

    /**
     * Called after every pass through RequestCallServerInterceptor, and before a held instance is
     * swapped for the other kind.
     */
    public void release();

}
