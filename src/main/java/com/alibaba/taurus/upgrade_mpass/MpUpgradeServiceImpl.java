/*
 * Provides UpgradeService on top of the mPaaS MPUpgrade client. The constructor sets the
 * force-exit callback and a CPU selector that picks the 64-bit URL and MD5 on 64-bit devices. It
 * also gives the shared CheckUpgradeDialog a handler that starts the update and installs the APK.
 * checkUpgrade gives the upgrader a new MpUpgradeCallBack for each check. The state queries read
 * AppUpgradeManager, and release detaches the callbacks, drops the upgrader and must therefore
 * come last.
 */
package com.alibaba.taurus.upgrade_mpass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.taurus.UpgradeService;
import com.alibaba.taurus.callback.UpgradeHandler;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.utils.UpgradeUtil;
import com.alibaba.taurus.core.view.CheckUpgradeDialog;
import com.alibaba.taurus.core.view.DingUpgradeNotification;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.upgrade_mpass.callback.MpDownloadCallback;
import com.alibaba.taurus.upgrade_mpass.callback.MpUpgradeCallBack;
import com.alibaba.taurus.upgrade_mpass.util.MpUpgradeUtil;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelector;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.util.UpdateUtils;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;

/**
 * 升级服务实现
 */

public class MpUpgradeServiceImpl implements UpgradeService {

    /**
     * Set by checkUpgrade and used only by release to cancel the upgrade notification; it stays
     * null if no check ran.
     */
    private Context context;

    protected MPUpgrade upgrader = new MPUpgrade();

    /**
     * Besides setting up its own upgrader, construction registers a selector and a dialog handler
     * through static and singleton setters, so it also affects those shared objects.
     */
    public MpUpgradeServiceImpl() {
        //强制退出
        upgrader.setForceExitCallback(forceExitCallback);
        UpgradeCpuSelectorHelper.setSelector(new UpgradeCpuSelector() {
            @Override
            public String getDownloadURL(ClientUpgradeRes res) {
                // The download URL and the MD5 below use the same 64-bit test, so the checksum
                // always belongs to the file that is chosen.
                if (UpgradeUtil.getArchBits() == 64) {
                    return res.android64DownloadUrl;
                }
                return res.downloadURL;
            }

            @Override
            public String getFullMd5(ClientUpgradeRes res) {
                if (UpgradeUtil.getArchBits() == 64) {
                    return res.android64FileMd5;
                }
                return res.fullMd5;
            }
        });
        //show upgrade info
        CheckUpgradeDialog.getInstance().setUpgradeHandler(new UpgradeHandler() {
            @Override
            public void startUpgrade(Activity activity, ClientUpgradeInfo upGradeInfo, DialogInterface dialog) {
                // The dialog's ClientUpgradeInfo is turned back into a ClientUpgradeRes, because
                // MPUpgrade works on its own response type.
                upgrader.update(MpUpgradeUtil.toUpgradeRes(upGradeInfo), new MpDownloadCallback(activity, upGradeInfo, dialog));
            }

            @Override
            public void installApk(Context context, String filePath) {
                // Installation uses only the file path; the context argument is ignored.
                UpdateUtils.installApk(filePath);
            }

        });
    }


    @Override
    public String getApkPath(Context context) {
        // Returns the local APK path that MpUpgradeCallBack.alreadyDownloaded stored, not a remote
        // URL; it stays unset until that callback has run.
        return AppUpgradeManager.getInstance().getUpgradeUrl();
    }

    @Override
    public void checkUpgrade(Activity activity, boolean isManualChecking) {
        this.context = activity;
        // A new callback for each check carries that check's manual flag and activity.
        upgrader.setUpgradeCallback(new MpUpgradeCallBack(activity, isManualChecking));
        upgrader.checkNewVersion(activity);
    }

    @Override
    public boolean hasNewVersion(Context context) {
        // A new version counts as present only once the upgrade dialog has been shown.
        return AppUpgradeManager.getInstance().isUpgradeDialogShown();
    }

    public boolean isNeedVerify(Context context) {
        // 是否需要校验
        return AppUpgradeManager.getInstance().isNeedVerify();
    }

    @Override
    public void release() {

        if (upgrader != null) {
            upgrader.setUpgradeCallback(null);
            upgrader.setForceExitCallback(null);
            upgrader = null;
        }

        if (context != null) {
            DingUpgradeNotification.getInstance(context).cancelNotification();
        }
    }


    // 强制退出回调
    private UpgradeForceExitCallback forceExitCallback = new UpgradeForceExitCallback() {
        // Force exit is never requested, so doForceExit is left empty.
        @Override
        public boolean needForceExit(boolean b, MicroApplicationContext context) {
            return false;
        }

        @Override
        public void doForceExit(boolean b, MicroApplicationContext context) {
        }

    };

}
