package com.alibaba.taurus.callback;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.taurus.model.ClientUpgradeInfo;

/**
 * What the upgrade dialog's buttons do: download the offered version, or install a downloaded
 * package. Each upgrade service sets its own.
 */
public interface UpgradeHandler {

    void startUpgrade(Activity activity, ClientUpgradeInfo upgradeInfo, DialogInterface dialog);

    void installApk(Context context, String apkPath);
}
