/*
 * Plays a local path through a RandomAccessDataSource instead of passing the path to the player,
 * so the player pulls the bytes through readAt. Each applyTo call creates a new data source and
 * replaces the stored one.
 */
package com.alibaba.taurus.media.video.source;

import android.content.Context;

import com.alibaba.taurus.media.video.mp.BaseMediaPlayer;

public class StreamMediaSource extends BaseMediaSource<String> {

    private RandomAccessDataSource dataSource;

    public StreamMediaSource(String path) {
        super(path);
    }

    @Override
    public void applyTo(BaseMediaPlayer player, Context context) {
        this.dataSource = new RandomAccessDataSource(source);
        player.setDataSource(dataSource);
    }

    @Override
    public String toString() {
        return source;
    }

}
