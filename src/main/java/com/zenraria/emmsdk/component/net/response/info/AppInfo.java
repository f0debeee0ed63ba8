package com.zenraria.emmsdk.component.net.response.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One managed app as the server describes it (app list, push and launcher policies), and what the
 * agent knows of its download: file name, path and type.
 */
public class AppInfo implements Serializable {
    // the "class" value of an enterprise (in-house) app
    public static final int APP_TYPE_ENTERPRISE = 1;
    public int appId;
    public String appUUID;
    public String appName;
    public String packageName;
    public String version;
    public int versionCode = -1;
    public int type;
    public int appClass;
    public int domainType;
    public int status;
    public int enable;
    public int must;
    public int delApp;
    public boolean enableUninstall;
    public int allowDemotion;
    public int inKnox;
    public int inUemContainer;
    public int showIconOnSysDesktop;
    public int showSandboxMark;
    public int wifiDownload;
    public int size;
    public String title;
    public String icon;
    public String category;
    public String description;
    public String developer;
    public String newFeature;
    public String rating;
    public String requiredOS;
    public String createDate;
    public String updateDate;
    public String appConfig;
    public String url;
    public String fileHash;
    public String fileName;
    public String filePath;
    public int fileType;
    public List<AppVersion> appVersionList = new ArrayList<AppVersion>();
    public List<String> screenShots = new ArrayList<String>();

    public AppInfo() {
    }

    public AppInfo(int appId, String packageName) {
        this.appId = appId;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "AppInfo{appId=" + appId + ", packageName=" + packageName + ", version=" + version
                + ", versionCode=" + versionCode + ", status=" + status + ", url=" + url + "}";
    }
}
