/*
 * Supplies the image request artifact: each getArtifact call fetches a new REQUEST artifact from
 * Doraemon and wraps it in an ImageRequest.
 */
package com.alibaba.taurus.web.core.request;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.memory.DoraemonMemTrimRegImpl;
import com.alibaba.doraemon.image.memory.PoolFactory;
import com.alibaba.doraemon.impl.request.Volley;
import com.alibaba.doraemon.request.Request;
import com.alibaba.doraemon.utils.ByteArrayPool;

public class ImageRequestArtifactFetcher implements ArtifactFetcher {

    public static final String ARTIFACT_NAME = "IMAGE_REQUEST_ARTIFACT";

    @Override
    public Object getArtifact() {

        Request request = (Request) Doraemon.getArtifact("REQUEST");
        return new ImageRequest(request);
    }

    /**
     * Sets up the memory pool factory, the common byte array pool and the Volley instance for the
     * given context.
     */
    @Override
    public void init(Context context) {
        PoolFactory.getInstance().init(context);
        ByteArrayPool.getCommonByteArrayPool(DoraemonMemTrimRegImpl.getInstance(context));
        Volley.instance(context);
    }
}
