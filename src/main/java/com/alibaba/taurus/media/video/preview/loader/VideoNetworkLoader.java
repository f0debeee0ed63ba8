package com.alibaba.taurus.media.video.preview.loader;

/**
 * Downloads a network video for the preview to a local file; the IM bundle sets the loader
 * that can also decrypt.
 */
public interface VideoNetworkLoader {

    void loadVideo(String url, LoadCallback callback);

    interface LoadCallback {
        void onLoadSuccess(String url, String localPath);

        void onLoadFailure(String url, String errorCode, String errorInfo);
    }
}
