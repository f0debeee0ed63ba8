package com.alibaba.taurus.upgrade_mpass.callback;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.taurus.core.callback.DownloadCallbackImpl;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alipay.mobile.android.security.upgrade.download.UpgradeDownloadCallback;

/**
 * Hands the mPaaS upgrader's download events to the shell's download callback, which drives the
 * notification, the forced-upgrade progress dialog and the upgrade dialog.
 */
public class MpDownloadCallback implements UpgradeDownloadCallback {

    private final DownloadCallbackImpl callback;

    public MpDownloadCallback(Activity activity, ClientUpgradeInfo info, DialogInterface dialog) {
        callback = new DownloadCallbackImpl(activity, info, dialog);
    }

    @Override
    public void onPrepare(String url) {
        callback.onStart();
    }

    @Override
    public void onProgress(int percent) {
        callback.onProgress(percent);
    }

    @Override
    public void onFinish(String filePath) {
        callback.onSuccess(filePath);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        callback.onError(errorCode, msg);
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }
}
