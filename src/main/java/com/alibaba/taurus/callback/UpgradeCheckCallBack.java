package com.alibaba.taurus.callback;

import android.app.Activity;

import com.alibaba.taurus.model.ClientUpgradeInfo;

/**
 * Steps of an upgrade check, as reported by the upgrade component to the screen that started it.
 */
public interface UpgradeCheckCallBack {

    void onCheckStart();

    /**
     * A download of the new version is already under way.
     */
    void onUpdating();

    void onException(Throwable throwable);

    void onDataInvalid(Activity activity, ClientUpgradeInfo upgradeInfo);

    void onNoNewVersion(Activity activity, ClientUpgradeInfo upgradeInfo);

    void onAlreadyDownloaded(Activity activity, ClientUpgradeInfo upgradeInfo, boolean isInstallDirectly);

    void onShowUpgradeDialog(Activity activity, ClientUpgradeInfo upgradeInfo, boolean isForce);

    void onLimit(Activity activity, ClientUpgradeInfo upgradeInfo, String errMsg);
}
