/*
 * Reports a file upload's result: a media id, progress text, or error detail.
 */
package com.alibaba.taurus.android.upload.callback;

import com.alibaba.dinggov.foundation.base.BaseErrorMessage;

public interface FileUploadCallback {
    void onSuccess(String mediaId);
    void onProgress(String bytesSend);
    void onError(BaseErrorMessage errorDetail);
}
