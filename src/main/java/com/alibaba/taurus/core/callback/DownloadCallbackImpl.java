/*
 * Receives download events for an upgrade package and reflects them in toasts, a notification and
 * a download dialog. For a forced upgrade, a progress dialog is opened and fed by onProgress.
 * Otherwise, the caller's dialog is dismissed and progress is left to the notification. The
 * activity is held weakly, so most UI work is skipped once it has gone, and that work is posted to
 * the UI thread. onSuccess can verify the package, depending on AppUpgradeManager's flag, and
 * routes a failed verification into onError.
 */
package com.alibaba.taurus.core.callback;

import android.app.Activity;
import android.content.DialogInterface;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.callback.UpgradeDownloadCallBack;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.R;
import com.alibaba.taurus.core.utils.PackageHelper;
import com.alibaba.taurus.core.utils.UpgradeCoreLogger;
import com.alibaba.taurus.core.utils.UpgradeUtil;
import com.alibaba.taurus.core.view.DingUpgradeNotification;
import com.alibaba.taurus.core.view.DownloadDialog;
import com.alibaba.taurus.model.ClientUpgradeInfo;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载apk回调
 */
public class DownloadCallbackImpl implements UpgradeDownloadCallBack {
    private static final String TAG = "DownloadCallback";
    private DialogInterface dialog;
    private WeakReference<Activity> activityRef;
    private boolean forced;
    /**
     * Makes onStart's setup run only once. It is set even when the activity has already gone, so
     * later onStart calls do nothing.
     */
    private boolean prepared = false;

    public DownloadCallbackImpl(Activity activity, ClientUpgradeInfo info, DialogInterface dialog){
        this.activityRef = new WeakReference<>(activity);
        this.dialog = dialog;
        // The forced mode is copied once here, so later changes to info are not seen.
        forced = info.isForce;
    }

    @Override
    public void onStart() {
        if (!prepared) {
            Activity activity = activityRef.get();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpgradeCoreLogger.logDebug(TAG, "Upgrade Download Process onPrepare");
                        String title = DinggovAppContext.getApplication().getString(R.string.download_start_str);
                        UpgradeUtil.showToast(title);
                        DingUpgradeNotification.getInstance(activity).prepare();
                        if (forced) {
                            // 强制更新，弹出progressDialog
                            DownloadDialog.getInstance().showDownloadDialog(activity);
                        } else {
                            // 非强制更新，在通知栏下载，主界面进度条消失
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            DownloadDialog.getInstance().onDownloadProgress(-1);
                        }
                    }
                });
            }
            prepared = true;
        }
    }

    @Override
    public void onProgress(final int progress) {
        // This is logged for every progress event, whether or not the activity still exists.
        GDLogUtil.debug("UPGRADE_CORE", TAG, "Upgrade Download Process onProgress:" + progress);
        Activity activity = activityRef.get();
        // 强制更新时，将进度传递到主线程的dialog
        if (activity != null && forced) {
            ThreadPool.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DownloadDialog.getInstance().showDownloadState(progress);
                }
            });
        }
        // 更新通知栏进度
        DingUpgradeNotification.getInstance(activity).updateProgress(progress);
    }

    @Override
    public void onCancel() {
        UpgradeCoreLogger.logDebug(TAG, "Upgrade Download Process onCancel");
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadDialog.getInstance().onDownloadProgress(-1);
                    ToastUtil.showToast(activity, 2, activity.getString(R.string.download_cancel));
                }
            });
        }
    }

    @Override
    public void onSuccess(final String savePath) {
        UpgradeCoreLogger.logDebug(TAG, "Upgrade Download Process onFinish,SavePath:" + savePath);
        final Activity activity = activityRef.get();
        // Because of short-circuiting, verifyApk runs only when verification is turned on.
        if (AppUpgradeManager.getInstance().isNeedVerify() && !PackageHelper.verifyApk(savePath)) {
            // 校验不成功,删除错误包
            UpgradeCoreLogger.logDebug(TAG, "verify failed, delete file");
            // Any exception from deleting the file is logged, and the flow still goes on to
            // onError.
            try {
                File saveFile = new File(savePath);
                saveFile.delete();
            } catch (Exception e) {
                UpgradeCoreLogger.logError(TAG, "delete download file failed");
            }
            // A failed verification is reported through the normal error path with code -1, and
            // the return skips the success UI.
            onError(-1, "verify failed");
            return;
        }
        // The verification and deletion above have already run even if the activity is gone, and
        // only the UI is skipped.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DingUpgradeNotification.getInstance(activity).notifyFinished(savePath);
                    DownloadDialog.getInstance().onDownloadProgress(-1);
                    String sucString = activity.getString(R.string.taurus_icon_checkcircle_line);
                    String downloadFinished = activity.getString(R.string.upgrade_download_finished);
                    ToastUtil.showIconToast(activity, sucString, downloadFinished);
                }
            });
        }
    }

    @Override
    public void onError(final int errorCode, final String errorMsg) {
        UpgradeCoreLogger.logDebug(TAG, "Upgrade Download Process onFailed,ErrorCode:" + errorCode + ",ErrorMsg:" + errorMsg);
        final Activity activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DingUpgradeNotification.getInstance(activity).showDownloadError(activity.getResources().getString(R.string.download_error_str));
                    DownloadDialog.getInstance().onDownloadProgress(-1);
                    ToastUtil.showToast(activity, 5, activity.getString(R.string.download_exception));
                }
            });
        }
    }
}
