/*
 * Wraps a path string and hands it straight to the player's setDataSource(String), leaving the
 * player to open it; toString returns the same path.
 */
package com.alibaba.taurus.media.video.source;

import android.content.Context;

import com.alibaba.taurus.media.video.mp.BaseMediaPlayer;

public class PathMediaSource extends BaseMediaSource<String> {

    public PathMediaSource(String path) {
        super(path);
    }

    @Override
    public void applyTo(BaseMediaPlayer player, Context context) throws Exception {
        player.setDataSource(source);
    }

    @Override
    public String toString() {
        return source;
    }

}
