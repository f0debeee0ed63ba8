package com.alibaba.doraemon;

import android.content.Context;

/** Creates one kind of artifact that Doraemon.getArtifact hands out by name. */
public interface ArtifactFetcher {
    void init(Context context);

    Object getArtifact();
}
