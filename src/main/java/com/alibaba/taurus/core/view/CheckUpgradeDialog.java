/*
 * Drives the upgrade UI: a new-version prompt, an install prompt for an apk already downloaded, a
 * spinner while checking, result toasts, and a dialog for the unknown-sources permission. One
 * shared instance holds the UpgradeHandler that does the upgrade and install work, and the spinner
 * shared by showUpgradeChecking and showUpgradeProgress. Forced upgrades hide the later button,
 * keep the dialog open after the positive tap, and block back-press cancel. Installs go through
 * installNewApk, which checks storage permission and, on Android O and later, install permission
 * before calling the handler.
 */
package com.alibaba.taurus.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.AppInfoHelper;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.callback.UpgradeHandler;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.R;
import com.alibaba.taurus.core.utils.DialogUpdatePermission;
import com.alibaba.taurus.core.utils.UpgradeCoreLogger;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.utils.PermissionHelper;
import com.alibaba.taurus.view.ICheckUpgradeView;

import java.util.Locale;

public class CheckUpgradeDialog implements ICheckUpgradeView {

    private static final String TAG = "CheckUpgradeDialog";

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile CheckUpgradeDialog instance;

    /**
     * Null until setUpgradeHandler runs; every use checks it and does nothing when it is null.
     */
    private UpgradeHandler upgradeHandler;

    public static CheckUpgradeDialog getInstance() {
        if (null == instance) {
            synchronized (CheckUpgradeDialog.class) {
                if (null == instance) {
                    instance = new CheckUpgradeDialog();
                }
            }
        }

        return instance;
    }


    @Override
    public void showUpgradeDialog(final Activity activity, final ClientUpgradeInfo info) {
        UpgradeCoreLogger.logDebug(TAG, "showVersionUpgradeDialog");

        if (info == null || activity == null) {
            return;
        }

        if (activity.isFinishing()) {
            return;
        }

        final boolean isForce = info.isForce;

        DialogVersionUpdate.Builder builder = new DialogVersionUpdate.Builder(activity);

        builder.setTitle(R.string.upgrade_find_new_versions)
                .setVersion(String.format(Locale.getDefault(), activity.getString(R.string.upgrade_version), info.upgradeVersion))
                .setContent(info.guideMemo)
                /* 强制升级时隐藏稍后升级按钮 **/
                .setHideNegativeButton(isForce)
                .setPositiveButton(R.string.upgrade_version_now, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When forced, the dialog stays open and is passed to startUpgrade along
                        // with the activity and info.
                        if (!isForce) {
                            dialog.dismiss();
                        }
                        if (null != upgradeHandler) {
                            upgradeHandler.startUpgrade(activity, info, dialog);
                        }
                    }
                })
                .setNegativeButton(R.string.upgrade_version_up_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        DialogVersionUpdate updateDialog = builder.create();
        //强制升级时不允许点击返回按钮取消
        updateDialog.setCancelable(!isForce);
        // Any exception from show() is printed and swallowed, so the caller gets no signal.
        try {
            updateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showUpgradeInfoDialog(final Context context, final ClientUpgradeInfo info, final boolean force) {
        UpgradeCoreLogger.logDebug(TAG, "showLocalExistDialog");

        if (info == null || context == null) {
            return;
        }

        // Non-activity contexts skip the finishing check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        DialogVersionUpdate.Builder builder = new DialogVersionUpdate.Builder(context);

        builder.setTitle(R.string.install_new)
                .setVersion(String.format(Locale.getDefault(), context.getString(R.string.upgrade_version), info.upgradeVersion))
                .setContent(info.guideMemo)
                .setHideNegativeButton(force)
                .setPositiveButton(R.string.upgrade_install_new_version, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!force) {
                            dialog.dismiss();
                        }
                        // The install path is read from AppUpgradeManager at tap time, not from
                        // info.
                        String upgradeUrlPath = AppUpgradeManager.getInstance().getUpgradeUrl();
                        installNewApk(context, upgradeUrlPath);
                    }
                })
                .setNegativeButton(R.string.upgrade_version_up_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        DialogVersionUpdate updateDialog = builder.create();
        updateDialog.setCancelable(!force);
        try {
            updateDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared state: showUpgradeChecking creates or reuses it, and showUpgradeProgress dismisses
     * and clears it.
     */
    private TaurusProgressDialog progressDialog;

    @Override
    public void showUpgradeChecking(Context context) {
        UpgradeCoreLogger.logDebug(TAG, "showCheckUpgradeProgressDialog");

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return;
            }
        }

        if (progressDialog == null) {
            progressDialog = new TaurusProgressDialog();
        }

        TaurusProgressDialog.ProgressOption progressOption = new TaurusProgressDialog.ProgressOption();
        // The user cannot cancel the spinner; within this class only showUpgradeProgress closes
        // it.
        progressOption.cancelable = false;
        progressDialog.show(context,
                progressOption,
                context.getString(R.string.checking_upgrade));
    }

    @Override
    public void showUpgradeProgress(Context context, @StringRes int strResourceId, boolean silent) {
        UpgradeCoreLogger.logDebug(TAG, "cancelCheckUpProgressDialog:strResourceId--" + strResourceId);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // 尝试checkupgrade静默
        if (silent) {
            return;
        }

        if (strResourceId == R.string.warning_updating) {
            ToastUtil.showToast(context, 2, context.getString(R.string.warning_updating));
        } else if (strResourceId == R.string.upgrade_exception) {
            ToastUtil.showToast(context, 5, context.getString(R.string.upgrade_exception));
        } else if (strResourceId == R.string.data_invalid) {
            ToastUtil.showToast(context, 5, context.getString(R.string.data_invalid));
        } else if (strResourceId == R.string.has_no_new_version) {
            ToastUtil.showIconToast(context, context.getString(R.string.taurus_icon_checkcircle_line), context.getString(R.string.has_no_new_version));
        } else if (strResourceId == R.string.upgrade_less_than_interval) {
        }
    }

    @Override
    public void showUpgradeError(Context context, String apkPath) {
        if (context == null) {
            return;
        }

        UpgradeCoreLogger.logDebug(TAG, "showUpdatePermissionDialog:apkPath-->" + apkPath);
        // The context must be an Activity, since it is cast here before use.
        final Activity activity = (Activity) context;
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final String apkPathStr = apkPath;
        DialogUpdatePermission dialog = new DialogUpdatePermission
                .Builder(context)
                .setGrantPermissionListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the user to the unknown-sources settings; the install is not
                        // retried from this dialog.
                        AppInfoHelper.openUnknownSourcesSettings(activity, 10010);
                        dialog.cancel();

                    }
                }).setBanPermissionListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining still hands the apk to the handler's installApk.
                        dialog.cancel();
                        if (upgradeHandler != null) {
                            upgradeHandler.installApk(context, apkPathStr);
                        }
                    }
                }).create();
        try {
            dialog.show();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void setUpgradeHandler(UpgradeHandler handler) {
        upgradeHandler = handler;
    }

    /**
     * Order of checks: a finishing activity or an empty path returns. Without storage permission
     * the method only requests it and returns, so the install has to be triggered again. On O and
     * later without install permission it shows the permission dialog; otherwise the handler
     * installs.
     */
    public void installNewApk(Context context, String apkPath) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
        }

        if (TextUtils.isEmpty(apkPath)) {
            return;
        }

        if (PermissionHelper.hasStoragePermission(context)){
            //先判断api 再判断权限是否获取
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // canRequestPackageInstalls exists from API 26 on, which is why the version is
                // checked first.
                boolean bRet = context.getPackageManager().canRequestPackageInstalls();
                if(bRet) {
                    if (upgradeHandler != null) {
                        upgradeHandler.installApk(context, apkPath);
                    }
                } else {
                    //弹出安装未知来源应用的权限对话框
                    getInstance().showUpgradeError(context, apkPath);
                }
            } else {
                if (upgradeHandler != null) {
                    upgradeHandler.installApk(context, apkPath);
                }
            }
        }else {
            PermissionHelper.requestStoragePermission(context);
        }
    }
}
