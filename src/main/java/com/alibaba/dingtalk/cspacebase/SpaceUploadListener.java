/*
 * Upload callbacks; onProgress takes the total before the current count, the reverse of
 * SpaceDownloadListener's order.
 */
package com.alibaba.dingtalk.cspacebase;

import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

public interface SpaceUploadListener {
    String ERROR_CODE_DEFAULT = "600001";

    /**
     * 进度
     */
    void onProgress(long totalByte, long currentByte);

    /**
     * 成功
     */
    void onSuccess(SpaceDo space);

    /**
     * 失败
     */
    void onError(String errorCode, String errorMsg);
}
