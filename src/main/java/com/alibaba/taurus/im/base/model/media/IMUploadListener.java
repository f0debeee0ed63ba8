package com.alibaba.taurus.im.base.model.media;

/**
 * Progress of one media upload. Every callback is optional; the result callbacks hand on to
 * onUploadSuccess, onUploadFailed and onUploadCanceled, which listeners may override instead.
 */
public abstract class IMUploadListener {
    public void onCreate(String uploadKey) {
        onUploadKey(uploadKey);
    }

    public void onStart() {
    }

    public void onProgress(long current, long total) {
    }

    public void onSuccess(String mediaId) {
        onUploadSuccess(mediaId);
    }

    public void onFailure(String code, String message) {
        onUploadFailed(code, message);
    }

    public void onCancel() {
        onUploadCanceled();
    }

    public void onUploadKey(String uploadKey) {
    }
    public void onUploadSuccess(String mediaId) {
    }

    public void onUploadFailed(String code, String message) {
    }

    public void onUploadCanceled() {
    }
}
