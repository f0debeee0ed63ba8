package com.alibaba.taurus.im.base.callback;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;

/** Progress of a file download, and the path it was saved to. */
public interface DownloadCallback {
    void onProgress(long current, long total);

    void onSuccess(String result);

    void onError(BaseErrorMessage error);
}
