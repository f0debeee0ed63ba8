package com.zenraria.emmsdk.base.model;

import com.zenraria.emmsdk.component.net.response.info.AppInfo;

import java.io.Serializable;
import java.util.List;

/** The "aps" part of a push: the alert text and the app, URL or wipe target that the command acts on. */
public class PushApsModel implements Serializable {

    private String alert;
    private AppInfo[] appList;
    private String appListId;
    private String appListType;
    private int badge;
    private int infoType;
    private String pwd;
    private String sound;
    private List<String> urlList;
    private String urlListId;
    private String urlListType;
    private String wipeDataPkg;

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public AppInfo[] getAppList() {
        return appList;
    }

    public void setAppList(AppInfo[] appList) {
        this.appList = appList;
    }

    public String getAppListId() {
        return appListId;
    }

    public void setAppListId(String appListId) {
        this.appListId = appListId;
    }

    public String getAppListType() {
        return appListType;
    }

    public void setAppListType(String appListType) {
        this.appListType = appListType;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public void setUrlList(List<String> urlList) {
        this.urlList = urlList;
    }

    public String getUrlListId() {
        return urlListId;
    }

    public void setUrlListId(String urlListId) {
        this.urlListId = urlListId;
    }

    public String getUrlListType() {
        return urlListType;
    }

    public void setUrlListType(String urlListType) {
        this.urlListType = urlListType;
    }

    public String getWipeDataPkg() {
        return wipeDataPkg;
    }

    public void setWipeDataPkg(String wipeDataPkg) {
        this.wipeDataPkg = wipeDataPkg;
    }
}
