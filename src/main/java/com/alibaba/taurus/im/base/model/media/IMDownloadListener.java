package com.alibaba.taurus.im.base.model.media;

/**
 * Progress of one media download. Every callback is optional; the result callbacks hand on to
 * onDownloadSuccess, onDownloadFailed and onDownloadCanceled, which listeners may override instead.
 */
public abstract class IMDownloadListener {
    public void onCreate(String downloadKey) {
    }

    public void onStart() {
    }

    public void onProgress(long current, long total) {
    }

    public void onSuccess(String path) {
        onDownloadSuccess(path);
    }

    public void onFailure(String code, String message) {
        onDownloadFailed(code, message);
    }

    public void onCancel() {
        onDownloadCanceled();
    }

    public void onDownloadSuccess(String path) {
    }

    public void onDownloadFailed(String code, String message) {
    }

    public void onDownloadCanceled() {
    }
}
