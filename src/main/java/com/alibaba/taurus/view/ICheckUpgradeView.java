/*
 * Declares the screens an upgrade check can show: a checking state, a percentage, a dialog or info
 * dialog built from ClientUpgradeInfo, and an error text. A setter supplies the view's
 * UpgradeHandler.
 */
package com.alibaba.taurus.view;

import android.app.Activity;
import android.content.Context;

import com.alibaba.taurus.callback.UpgradeHandler;
import com.alibaba.taurus.model.ClientUpgradeInfo;

public interface ICheckUpgradeView {
    void showUpgradeChecking(Context context);

    void showUpgradeProgress(Context context, int progress, boolean upgradeByUser);

    void showUpgradeDialog(Activity activity, ClientUpgradeInfo clientUpgradeInfo);

    void showUpgradeInfoDialog(Context context, ClientUpgradeInfo clientUpgradeInfo, boolean upgradeByUser);

    void showUpgradeError(Context context, String error);

    void setUpgradeHandler(UpgradeHandler handler);
}
