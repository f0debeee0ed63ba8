package com.alibaba.taurus.media.image.preview;

import com.alibaba.taurus.media.image.preview.loader.ImageNetworkLoader;

/**
 * Holds the loader that the image preview uses for network images.
 */
public class ImagePreviewManager {

    private static final ImagePreviewManager INSTANCE = new ImagePreviewManager();

    private volatile ImageNetworkLoader networkLoader;

    public static ImagePreviewManager getInstance() {
        return INSTANCE;
    }

    public void setPreviewLoader(ImageNetworkLoader loader) {
        this.networkLoader = loader;
    }

    public ImageNetworkLoader getNetworkLoader() {
        return networkLoader;
    }
}
