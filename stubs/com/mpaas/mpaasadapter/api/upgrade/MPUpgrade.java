// Stand-in for the maker's mPaaS MPUpgrade: this build has no upgrade server, so a check reports that it failed; a given package is downloaded through anetwork's DownloadManager
package com.mpaas.mpaasadapter.api.upgrade;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.download.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeCpuSelectorHelper;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;
import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import java.io.File;

import anetwork.channel.download.DownloadManager;

public class MPUpgrade {
    private MPaaSCheckVersionService.MPaaSCheckCallBack upgradeCallback;
    private UpgradeForceExitCallback forceExitCallback;

    public void setUpgradeCallback(MPaaSCheckVersionService.MPaaSCheckCallBack callback) {
        this.upgradeCallback = callback;
    }

    public void setForceExitCallback(UpgradeForceExitCallback callback) {
        this.forceExitCallback = callback;
    }

    public void checkNewVersion(Activity activity) {
        MPaaSCheckVersionService.MPaaSCheckCallBack callback = upgradeCallback;
        if (callback != null) {
            callback.startCheck();
            callback.onException(new IllegalStateException("no upgrade server in this build"));
        }
    }

    public void update(ClientUpgradeRes res, final UpgradeDownloadCallback callback) {
        String url = UpgradeCpuSelectorHelper.getSelector().getDownloadURL(res);
        File target = new File(UpdatePackageManager.getInstance().getUpgradeApkFilePath(res.upgradeVersion));
        callback.onPrepare(url);
        DownloadManager.a().a(url, target.getParent(), target.getName(), new DownloadManager.DownloadListener() {
            @Override
            public void a(int id, long received, long total) {
                if (total > 0) {
                    callback.onProgress((int) (received * 100 / total));
                }
            }

            @Override
            public void a(int id, int errorCode, String message) {
                callback.onFailed(errorCode, message);
            }

            @Override
            public void a(int id, String filePath) {
                callback.onFinish(filePath);
            }
        });
    }
}
