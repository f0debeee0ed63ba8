package com.alibaba.wukong.upload;

import java.io.File;

/** Uploads files to the media server, reporting to an observer or a listener. */
public interface IUploadService {

    void doUploadFile(String path, UploadObserver observer);

    void doUploadFile(File file, UploadObserver observer);

    void doUploadFile(UploadParams params, UploadObserver observer);

    void doUploadFile(UploadParams params, UploadObserver observer, UploadController controller);

    void doUploadStreamingFile(String path, String bizType, UploadObserver observer, UploadController controller);

    void doUploadFile(String path, UploadListener<UploadResponse> listener);

    void doUploadFile(UploadParams params, UploadListener<UploadResponse> listener);

    void doUploadFile(UploadParams params, UploadListener<UploadResponse> listener, UploadController controller);

    /** Uploads a file and its thumbnail together. */
    void doUploadFile(UploadParams params, UploadParams thumbParams, UploadListener<UploadResponse> listener,
            UploadController controller);

    void doUploadStreamingFile(UploadParams params, UploadListener<UploadResponse> listener, UploadController controller);

    /** Runs the task once the upload with the id has finished, or at once when none is running. */
    void onUploadFinished(String uploadId, Runnable task);

    void reset();
}
