package com.alibaba.dinggov.taurus.downloader;

/** Told how a download goes: its progress in percent, then the saved file's path or the error. */
public interface DownloadListener {
    void onSuccess(String path);

    void onError(int errorCode, String errorMsg);

    default void onProgress(int percent) {
    }
}
