/*
 * Declares UI hooks for a download: open its dialog, report integer progress and state.
 */
package com.alibaba.taurus.view;

import android.content.Context;

public interface IDownloadUpgradeView {
    void showDownloadDialog(Context context);

    void onDownloadProgress(int progress);

    void showDownloadState(int state);
}
