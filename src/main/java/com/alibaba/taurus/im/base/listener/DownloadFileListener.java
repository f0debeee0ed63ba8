/*
 * Callbacks a download reports through: start, progress against a maximum, error, finish with save
 * path, and file change.
 */
package com.alibaba.taurus.im.base.listener;

public abstract class DownloadFileListener {

    public abstract void onStart();
    public abstract void onError(int errorCode, String errorInfo);
    public abstract void onProgress(long progress, long max);
    public abstract void onFinish(String savePath);
    public abstract void onFileChanged(String localPath);

}
