/*
 * Holds two restriction strings. The app-restriction setter turns null into "", so
 * getAppRestriction never returns null, while restriction is kept exactly as given and starts as
 * null.
 */
package com.zenraria.emmsdk.component.huawei.model;

public class PushHuaWeiModel {

    private String mAppRestriction = "";
    private String restriction;

    public PushHuaWeiModel() {
    }

    public String getAppRestriction() {
        return mAppRestriction;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setAppRestriction(String appRestriction) {
        mAppRestriction = appRestriction == null ? "" : appRestriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }
}
