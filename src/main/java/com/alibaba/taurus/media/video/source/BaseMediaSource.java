package com.alibaba.taurus.media.video.source;

import android.content.Context;

import com.alibaba.taurus.media.video.mp.BaseMediaPlayer;

/**
 * Where a video comes from: a path, a Uri or a stream, handed to the player as its data source.
 */
public abstract class BaseMediaSource<T> {

    protected final T source;

    protected BaseMediaSource(T source) {
        this.source = source;
    }

    public abstract void applyTo(BaseMediaPlayer player, Context context) throws Exception;
}
