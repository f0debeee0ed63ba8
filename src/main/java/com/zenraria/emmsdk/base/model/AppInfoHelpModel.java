/*
 * Pairs a platform ApplicationInfo with an AppInfoModel in one holder, through plain getters and
 * setters that do no checks.
 */
package com.zenraria.emmsdk.base.model;

import android.content.pm.ApplicationInfo;

public class AppInfoHelpModel {

    private ApplicationInfo appInfo;
    private AppInfoModel appInfoModel;


    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public AppInfoModel getAppInfoModel() {
        return appInfoModel;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppInfoModel(AppInfoModel appInfoModel) {
        this.appInfoModel = appInfoModel;
    }


}
