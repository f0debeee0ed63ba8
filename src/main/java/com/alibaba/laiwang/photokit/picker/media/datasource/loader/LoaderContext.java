package com.alibaba.laiwang.photokit.picker.media.datasource.loader;

import android.content.Context;

/**
 * What a media loader reads with: the context, the album (bucket) it loads, whether videos are
 * listed with the pictures, and the id of the performance flow it reports to.
 */
public class LoaderContext {

    private final Context context;
    private final String bucketId;
    private final boolean videoEnabled;
    private final String flowId;

    public LoaderContext(Context context, String bucketId) {
        this(context, bucketId, false, null);
    }

    public LoaderContext(Context context, String bucketId, boolean videoEnabled, String flowId) {
        this.context = context;
        this.bucketId = bucketId;
        this.videoEnabled = videoEnabled;
        this.flowId = flowId;
    }

    public Context getContext() {
        return context;
    }

    public String getBucketId() {
        return bucketId;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    /** Null when the loader reports to no flow. */
    public String getFlowId() {
        return flowId;
    }
}
