/*
 * Links one app to one strategy: it stores the strategy's row id, number and type together with
 * the app's id, package, version, name and delete flag. Instances can be built from an
 * AppStraModel and AppInfo pair, are serializable, and sort by package name.
 */
package com.zenraria.emmsdk.base.model;

import com.zenraria.emmsdk.component.net.response.info.AppInfo;

import java.io.Serializable;

public class AppStraInfoModel implements Serializable, Comparable<AppStraInfoModel> {

    /**
     * Changing this value makes instances serialized under the current value fail to deserialize.
     */
    private static final long serialVersionUID = -4531485504060802072L;

    //应用策略配置主键
    private int id;
    //应用策略配置项
    private int stra_id;
    //策略编号
    private int stra_no;
    //策略类型
    private int stra_type;
    //应用ID
    private int app_id;
    //包名
    private String pak_name;
    //版本号
    private String app_version;
    //应用名称
    private String app_name;
    //删除标识
    private int delApp;

    public AppStraInfoModel(){
    }

    /**
     * Copies stra_id from the strategy model's getId, not from its number, and leaves id at 0.
     * Both arguments are dereferenced, so either being null throws NullPointerException.
     */
    public AppStraInfoModel(AppStraModel appStraModel, AppInfo appInfo){
        this.stra_id = appStraModel.getId();
        this.stra_no = appStraModel.getStra_no();
        this.stra_type = appStraModel.getStra_type();
        this.app_id = appInfo.appId;
        this.pak_name = appInfo.packageName;
        this.app_version = appInfo.version;
        this.app_name = appInfo.appName;
        this.delApp = appInfo.delApp;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    /**
     * Returns the serialization constant, not a stored field.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getStra_no() {
        return stra_no;
    }

    public void setStra_no(int stra_no) {
        this.stra_no = stra_no;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStra_id() {
        return stra_id;
    }

    public void setStra_id(int stra_id) {
        this.stra_id = stra_id;
    }

    public int getStra_type() {
        return stra_type;
    }

    public void setStra_type(int stra_type) {
        this.stra_type = stra_type;
    }

    public String getPak_name() {
        return pak_name;
    }

    public void setPak_name(String pak_name) {
        this.pak_name = pak_name;
    }

    public int getDelApp() {
        return delApp;
    }

    public void setDelApp(int delApp) {
        this.delApp = delApp;
    }

    /**
     * Compares package names only, so two rows for the same package under different strategies
     * compare as 0; a null pak_name throws NullPointerException.
     */
    @Override
    public int compareTo(AppStraInfoModel obj) {
        return pak_name.compareTo(obj.pak_name);
    }
}
