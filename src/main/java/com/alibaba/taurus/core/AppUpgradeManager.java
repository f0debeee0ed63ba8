/*
 * Process-wide holder for upgrade state shared by the check and download callbacks: the latest
 * ClientUpgradeInfo, whether the upgrade dialog was shown, the download URL, and whether
 * downloaded packages must be verified. The single instance is created lazily with double-checked
 * locking. The fields themselves are plain, unsynchronized getters and setters.
 */
package com.alibaba.taurus.core;

import android.content.Context;

import com.alibaba.taurus.model.ClientUpgradeInfo;

public class AppUpgradeManager {
    public static final String TAG = "AppUpgradeManager";

    /**
     * volatile is required for double-checked locking, so that other threads never see a partly
     * constructed instance.
     */
    private static volatile AppUpgradeManager instance;

    private ClientUpgradeInfo upgradeInfo;
    private boolean upgradeDialogShown = false;
    private String upgradeUrl;
    // 是否需要校验安装包
    private boolean needVerify = false;

    public static AppUpgradeManager getInstance(){
        // The outer check skips the lock once the instance exists, and the inner check stops two
        // racing threads from both creating one.
        if (instance==null){
            synchronized (AppUpgradeManager.class){
                if (instance==null){
                    instance = new AppUpgradeManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context){

    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeDialogShown(boolean upgradeDialogShown) {
        this.upgradeDialogShown = upgradeDialogShown;
    }

    public boolean isUpgradeDialogShown(){
        return upgradeDialogShown;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public ClientUpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeInfo(ClientUpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }
}
