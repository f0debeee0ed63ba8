package com.alibaba.wukong.upload;

/** Hears an upload named by a request id: its progress, then the uploaded file's url or a failure. */
public interface UploadObserver {

    void updateUploadProgress(String requestId, int current, int total, int percentage);

    void onUploadFinished(String requestId, String url);

    void onUploadFail(String requestId, int code, String message);
}
