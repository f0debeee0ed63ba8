package com.alibaba.doraemon.impl.cache;

import android.content.Context;

import com.alibaba.doraemon.ArtifactFetcher;

import java.io.File;

/** Hands out the artifact "CACHE": a FileCache in the app's cache folder. */
public class CacheFetcher implements ArtifactFetcher {

    private FileCache mCache;

    @Override
    public void init(Context context) {
        mCache = new FileCache(new File(context.getCacheDir(), "doraemon_cache"));
    }

    @Override
    public Object getArtifact() {
        return mCache;
    }
}
