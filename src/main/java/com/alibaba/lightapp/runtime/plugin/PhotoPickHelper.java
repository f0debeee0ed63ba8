package com.alibaba.lightapp.runtime.plugin;

import com.alibaba.selrovel.photokit.compress.Compressor;

/**
 * Photo picks of the light-app plug-ins: once a pick's photos are uploaded, the copies that the
 * album compressed for it are let go.
 */
public final class PhotoPickHelper {

    private static final PhotoPickHelper INSTANCE = new PhotoPickHelper();

    private PhotoPickHelper() {
    }

    public static PhotoPickHelper getInstance() {
        return INSTANCE;
    }

    public void onPickComplete() {
        Compressor.getInstance().compressAllPending();
    }
}
