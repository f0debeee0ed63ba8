package com.zenraria.emmsdk.base.model;

import com.zenraria.emmsdk.component.net.response.info.AppInfo;

import java.io.Serializable;
import java.util.List;

/** The safe launcher policy of a push: the launcher app (id, package, version, URL), its password, the switches it enforces and the apps it shows. */
public class LauncherInfo implements Serializable {

    private String appId;
    private String pkgName;
    private String version;
    private String appUrl;
    private String password;
    private String allowLauncher;
    private String allowNotificationBar;
    private String allowUninstallAppFromMdm;
    private String reqAuthWhenAccessMdm;
    private String reqAuthWhenAccessOtherApps;
    private List<AppInfo> appList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAllowLauncher() {
        return allowLauncher;
    }

    public void setAllowLauncher(String allowLauncher) {
        this.allowLauncher = allowLauncher;
    }

    public String getAllowNotificationBar() {
        return allowNotificationBar;
    }

    public void setAllowNotificationBar(String allowNotificationBar) {
        this.allowNotificationBar = allowNotificationBar;
    }

    public String getAllowUninstallAppFromMdm() {
        return allowUninstallAppFromMdm;
    }

    public void setAllowUninstallAppFromMdm(String allowUninstallAppFromMdm) {
        this.allowUninstallAppFromMdm = allowUninstallAppFromMdm;
    }

    public String getReqAuthWhenAccessMdm() {
        return reqAuthWhenAccessMdm;
    }

    public void setReqAuthWhenAccessMdm(String reqAuthWhenAccessMdm) {
        this.reqAuthWhenAccessMdm = reqAuthWhenAccessMdm;
    }

    public String getReqAuthWhenAccessOtherApps() {
        return reqAuthWhenAccessOtherApps;
    }

    public void setReqAuthWhenAccessOtherApps(String reqAuthWhenAccessOtherApps) {
        this.reqAuthWhenAccessOtherApps = reqAuthWhenAccessOtherApps;
    }

    public List<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }
}
