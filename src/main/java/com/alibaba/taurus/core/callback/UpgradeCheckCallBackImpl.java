/*
 * Turns upgrade-check outcomes into UI through CheckUpgradeDialog, with each step posted to an
 * activity's UI thread. The silent flag suppresses the "checking" dialog, is forwarded to
 * showUpgradeProgress for every result message, and makes onLimit stop before the upgrade dialog.
 * Most callbacks post through the weakly held activity. onAlreadyDownloaded and
 * onShowUpgradeDialog instead use the activity passed in. onShowUpgradeDialog also records the
 * upgrade info in AppUpgradeManager and sends a broadcast before any UI runs.
 */
package com.alibaba.taurus.core.callback;

import android.app.Activity;

import com.alibaba.taurus.callback.UpgradeCheckCallBack;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.R;
import com.alibaba.taurus.core.utils.UpgradeCoreLogger;
import com.alibaba.taurus.core.utils.UpgradeUtil;
import com.alibaba.taurus.core.view.CheckUpgradeDialog;
import com.alibaba.taurus.model.ClientUpgradeInfo;

import java.lang.ref.WeakReference;

/**
 * 检查更新回调
 */
public class UpgradeCheckCallBackImpl implements UpgradeCheckCallBack {
    private static final String TAG = "UpgradeCallBack";
    /**
     * The activity is held weakly so a pending check does not keep it alive, and the runnables
     * call get() again, which may return null by the time they run.
     */
    private WeakReference<Activity> activityRef;
    private boolean silent;

    public UpgradeCheckCallBackImpl(Activity activity, boolean silent) {
        this.silent = silent;
        activityRef = new WeakReference<>(activity);
    }


    @Override
    public void onCheckStart() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In silent mode, a check start shows nothing and is not logged.
                    if (!silent) {
                        CheckUpgradeDialog.getInstance().showUpgradeChecking(activity);
                        UpgradeCoreLogger.logDebug(TAG, "Upgrade Process Start Check");
                    }
                }
            });
        }
    }


    @Override
    public void onUpdating() {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The message resource and the silent flag are handed on, and
                    // showUpgradeProgress decides what to display.
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), R.string.warning_updating, silent);
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process isUpdating");
                }
            });
        }
    }


    @Override
    public void onException(final Throwable t) {
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), R.string.upgrade_exception, silent);
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process onException Msg:" + t.getMessage());
                }
            });
        }
    }


    @Override
    public void onDataInvalid(Activity activity, ClientUpgradeInfo upgradeInfo) {
        // The activity argument is not used here, and the UI is posted through the weakly held
        // activity.
        Activity acitvity = activityRef.get();
        if (acitvity != null) {
            acitvity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), R.string.data_invalid, silent);
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process onException Msg:dealDataInValid");
                }
            });
        }
    }


    @Override
    public void onNoNewVersion(Activity activity, ClientUpgradeInfo upgradeInfo) {
        Activity acitvity = activityRef.get();
        if (acitvity != null) {
            acitvity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), R.string.has_no_new_version, silent);
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process dealHasNoNewVersion");
                }
            });
        }
    }


    @Override
    public void onAlreadyDownloaded(final Activity activity, final ClientUpgradeInfo upgradeInfo, final boolean isInstallDirectly) {
        // Here the activity passed in is used for posting, not the weak reference, while
        // showUpgradeProgress still reads the weak one.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), -1, silent);
                    AppUpgradeManager.getInstance().getUpgradeUrl();
                    // isInstallDirectly is forwarded unchanged to the info dialog.
                    CheckUpgradeDialog.getInstance().showUpgradeInfoDialog(activity, upgradeInfo, isInstallDirectly);
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process alreadyDownloaded");
                }
            });
        }
    }


    @Override
    public void onShowUpgradeDialog(final Activity activity, final ClientUpgradeInfo upgradeInfo,
                                    final boolean isForce) {
        // The state is recorded and the broadcast is sent on the calling thread before the UI is
        // posted, even when the activity is null.
        AppUpgradeManager.getInstance().setUpgradeDialogShown(true);
        AppUpgradeManager.getInstance().setUpgradeInfo(upgradeInfo);
        UpgradeUtil.sendUpdateBroadcast();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), -1, silent);
                    CheckUpgradeDialog.getInstance().showUpgradeDialog(activity, upgradeInfo);
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process showUpgradeDialog");
                }
            });
        }
    }

    @Override
    public void onLimit(Activity activity, ClientUpgradeInfo upgradeInfo, String errMsg) {
        Activity acitvity = activityRef.get();
        if (acitvity != null) {
            acitvity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CheckUpgradeDialog.getInstance().showUpgradeProgress(activityRef.get(), R.string.upgrade_less_than_interval, silent);
                    // In silent mode, only the progress call runs, so the upgrade dialog is not
                    // shown and the log line below is skipped.
                    if (silent) {
                        return;
                    } else {
                        CheckUpgradeDialog.getInstance().showUpgradeDialog(acitvity, upgradeInfo);
                    }
                    UpgradeCoreLogger.logDebug(TAG, "Upgrade Process onLimit");
                }
            });
        }
    }

}
