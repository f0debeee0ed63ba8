package com.alibaba.taurus.media.video.preview;

import com.alibaba.taurus.media.video.preview.loader.VideoNetworkLoader;

/**
 * Holds the loader that the video preview uses for network videos.
 */
public class VideoPreviewManager {

    private static final VideoPreviewManager INSTANCE = new VideoPreviewManager();

    private volatile VideoNetworkLoader networkLoader;

    public static VideoPreviewManager getInstance() {
        return INSTANCE;
    }

    public void setPreviewLoader(VideoNetworkLoader loader) {
        this.networkLoader = loader;
    }

    public VideoNetworkLoader getNetworkLoader() {
        return networkLoader;
    }
}
