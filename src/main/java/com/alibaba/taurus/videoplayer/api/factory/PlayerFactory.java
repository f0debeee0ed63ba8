package com.alibaba.taurus.videoplayer.api.factory;

import com.alibaba.taurus.videoplayer.api.IPlayer;
import com.alibaba.taurus.videoplayer.exo.ExoPlayer;

/**
 * Makes the player behind VideoView: ExoPlayer. The meeting bundle enables the player when it
 * starts.
 */
public class PlayerFactory {

    public static boolean enabled;

    public static IPlayer createPlayer() {
        return new ExoPlayer();
    }
}
