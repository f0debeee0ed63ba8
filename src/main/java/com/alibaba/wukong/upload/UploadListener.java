package com.alibaba.wukong.upload;

/** Hears an upload: its progress, then its result or its failure. */
public interface UploadListener<T> {

    void onSuccess(T result);

    void onException(int code, String reason);

    void onProgress(long current, long total, int percentage);
}
