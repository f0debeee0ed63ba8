// Stand-in for the maker's mPaaS UpgradeDownloadCallback: the progress and result of an upgrade package download
package com.alipay.mobile.android.security.upgrade.download;

public interface UpgradeDownloadCallback {
    void onPrepare(String url);

    void onProgress(int percent);

    void onFinish(String filePath);

    void onFailed(int errorCode, String msg);

    void onCancel();
}
