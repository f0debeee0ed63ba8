package com.alibaba.taurus.media.video.mp;

import android.media.MediaPlayer;

/**
 * The player behind TaurusVideoView: Android's MediaPlayer, which takes a path, a Uri or a
 * MediaDataSource.
 */
public class BaseMediaPlayer extends MediaPlayer {
}
