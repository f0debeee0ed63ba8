package com.alibaba.doraemon.impl.request;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

/** Hands out the artifact "REQUEST": a new RequestImpl each time. */
public class RequestFetcher implements ArtifactFetcher {

    @Override
    public void init(Context context) {
    }

    @Override
    public Object getArtifact() {
        return new RequestImpl();
    }
}
