package com.alibaba.selrovel.photokit.compress;

public interface OnCompressListener {
    /**
     * 开始
     */
    void onStart(String path);

    /**
     * 成功时调用
     */
    void onSuccess(CompressedObject object);

    /**
     * Sent only when the target file does not exist yet, before compression starts.
     */
    void onProcessing(String path);

    /**
     * 失败时调用
     */
    void onError(String path, Throwable e);

    /**
     * Sent by cancel for each task that is still running.
     */
    void onCancel(String path);
}
