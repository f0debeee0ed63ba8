/*
 * Callbacks through which a download reports its start, progress, an error code and message, the
 * path on success, or cancellation.
 */
package com.alibaba.taurus.callback;

public interface UpgradeDownloadCallBack {

    void onStart();

    void onProgress(int progress);

    void onError(int errorCode, String message);

    void onSuccess(String path);

    void onCancel();

}
