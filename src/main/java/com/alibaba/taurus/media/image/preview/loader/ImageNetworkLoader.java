package com.alibaba.taurus.media.image.preview.loader;

/**
 * Downloads a network image for the preview to a local file; the IM bundle sets the loader
 * that can also decrypt.
 */
public interface ImageNetworkLoader {

    void loadImage(String url, LoadCallback callback);

    interface LoadCallback {
        void onLoadSuccess(String url, String localPath);

        void onLoadFailure(String url, String errorCode, String errorInfo);
    }
}
