/*
 * Passes mPaaS version-check events on to an UpgradeCheckCallBackImpl built from the activity and
 * the manual flag. Before a response is forwarded, it is converted to ClientUpgradeInfo through
 * MpUpgradeUtil. alreadyDownloaded also records the local APK path in AppUpgradeManager, which
 * MpUpgradeServiceImpl.getApkPath reads back. Each handler checks checkCallBack for null, although
 * the constructor always sets it.
 */
package com.alibaba.taurus.upgrade_mpass.callback;

import android.app.Activity;

import com.alibaba.taurus.callback.UpgradeCheckCallBack;
import com.alibaba.taurus.core.AppUpgradeManager;
import com.alibaba.taurus.core.callback.UpgradeCheckCallBackImpl;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.upgrade_mpass.util.MpUpgradeUtil;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

/**
 * 升级检查回调实现
 */

public class MpUpgradeCallBack implements MPaaSCheckVersionService.MPaaSCheckCallBack {


    private static final String tag = "UpgradeCallBack";

    /**
     * 回调
     */
    private UpgradeCheckCallBack checkCallBack;

    /**
     * 手动升级
     */
    private boolean manual;

    /**
     * The manual flag is both kept here and passed on, so the delegate can treat manual checks
     * differently from automatic ones.
     */
    public MpUpgradeCallBack(Activity activity, boolean manual) {
        this.manual = manual;
        checkCallBack = new UpgradeCheckCallBackImpl(activity,manual);
    }

    /*
     * 检查开始
     */
    @Override
    public void startCheck() {
        // 升级检查开始
        if (checkCallBack != null) {
            checkCallBack.onCheckStart();
        }
    }


    /**
     * 升级检查中
     */
    @Override
    public void isUpdating() {

        if (checkCallBack != null) {
            checkCallBack.onUpdating();
        }
    }

    @Override
    public void onException(Throwable exception) {
        // 升级出现异常
        if (checkCallBack != null) {
            checkCallBack.onException(exception);
        }

    }


    @Override
    public void dealDataInValid(Activity activity, ClientUpgradeRes upGradeResponse) {
        // Invalid and no-new-version results are still converted, so the delegate gets the
        // server's data in its own model.
        if (checkCallBack != null) {
            ClientUpgradeInfo clientUpgradeInfo = MpUpgradeUtil.toUpgradeInfo(upGradeResponse);
            checkCallBack.onDataInvalid(activity, clientUpgradeInfo);
        }

    }

    @Override
    public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes upGradeResponse) {
        if (checkCallBack != null) {
            ClientUpgradeInfo clientUpgradeInfo = MpUpgradeUtil.toUpgradeInfo(upGradeResponse);
            checkCallBack.onNoNewVersion(activity, clientUpgradeInfo);
        }
    }

    @Override
    public void alreadyDownloaded(Activity activity, ClientUpgradeRes upGradeResponse, boolean b) {

        if (checkCallBack != null) {

            ClientUpgradeInfo clientUpgradeInfo = MpUpgradeUtil.toUpgradeInfo(upGradeResponse);
            // The APK path is looked up by the response's upgradeVersion and stored before
            // forwarding, so the delegate can already read it through getApkPath.
            String apkFilePath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(upGradeResponse.upgradeVersion);
            AppUpgradeManager.getInstance().setUpgradeUrl(apkFilePath);
            checkCallBack.onAlreadyDownloaded(activity, clientUpgradeInfo, b);
        }
    }

    @Override
    public void showUpgradeDialog(final Activity activity, ClientUpgradeRes upGradeResponse, boolean b) {
        if (checkCallBack != null) {
            ClientUpgradeInfo clientUpgradeInfo = MpUpgradeUtil.toUpgradeInfo(upGradeResponse);
            // The boolean from mPaaS is passed on unchanged; no meaning is given to it here.
            checkCallBack.onShowUpgradeDialog(activity, clientUpgradeInfo, b);
        }
    }

    @Override
    public void onLimit(final Activity activity, ClientUpgradeRes upGradeResponse, String msg) {
        if (checkCallBack != null) {
            ClientUpgradeInfo clientUpgradeInfo = MpUpgradeUtil.toUpgradeInfo(upGradeResponse);
            // The limit message is forwarded as it is, together with the converted info.
            checkCallBack.onLimit(activity, clientUpgradeInfo, msg);
        }
    }


}
