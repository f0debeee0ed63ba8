package com.alibaba.doraemon.impl.request.http.platform;

import com.alibaba.doraemon.impl.request.HttpStack;
import com.alibaba.doraemon.impl.request.http.BaseNetwork;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

/** Sends over the platform's HTTP stack; release() closes the last answer's body. */
public class PlatformNetwork extends BaseNetwork {
    private final HttpStack mHttpStack;
    private HttpResponse mResponse;

    public PlatformNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public HttpResponse performRequest(VolleyRequestExt request) throws IOException {
        traceInfo("PlatformNetwork: " + request);
        mResponse = mHttpStack.performRequest(request);
        return mResponse;
    }

    @Override
    public void release() {
        if (mResponse == null || mResponse.getEntity() == null) {
            return;
        }
        try {
            InputStream content = mResponse.getEntity().getContent();
            if (content != null) {
                content.close();
            }
        } catch (IOException | IllegalStateException ignored) {
            // already closed
        }
        mResponse = null;
    }
}
