package com.alibaba.doraemon.impl.request;

import com.alibaba.doraemon.impl.request.http.chain.RequestChain;
import com.alibaba.doraemon.impl.request.http.model.VolleyRequestExt;
import com.alibaba.doraemon.track.StatModelHelper;

/** Sends each request through a new interceptor chain. */
public class BasicNetwork implements Network {
    private final HttpStack mHttpStack;
    private volatile boolean mFromImageRequest;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(VolleyRequest<?> request) throws VolleyError {
        VolleyRequestExt requestExt = new VolleyRequestExt(request);
        requestExt.setStatModel(StatModelHelper.getStatModelFromRequest(request));
        if (mFromImageRequest) {
            request.addMarker("image-request");
        }
        return new RequestChain().request(requestExt);
    }

    /** Marks the next requests as image loads in the request log. */
    public void isFromImageRequest(boolean fromImageRequest) {
        mFromImageRequest = fromImageRequest;
    }

    @Override
    public HttpStack getHttpStack() {
        return mHttpStack;
    }
}
