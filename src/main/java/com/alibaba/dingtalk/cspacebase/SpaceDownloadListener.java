/*
 * Callbacks for a file download: progress reported with a state code and byte counts, then either
 * the local path or an error.
 */
package com.alibaba.dingtalk.cspacebase;

/**
 * 文件下载进度，错误回调
 */
public interface SpaceDownloadListener {
    String ERROR_CODE_DEFAULT = "600001";

    /* 下载完成 */
    int STATE_DONE = 1;

    int STATE_FAILED = 2;

    /**
     * 进度回调
     */
    void onProgress(int downloadState, long downloadSize, long totalSize);
    void onSuccess(String path);
    void onError(String errorCode, String errorMsg);
}
