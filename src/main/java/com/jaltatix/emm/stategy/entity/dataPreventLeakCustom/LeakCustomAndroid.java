/*
 * Android settings of a custom leak-prevention rule: three Integer switches for screenshots, copy
 * and paste, and opening documents with other apps, plus a nested object for opening third-party
 * apps. Values are stored as given, with no range check.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakCustom;

/**
 * 数据防泄露-自定义
 */
public class LeakCustomAndroid {
    /**
     * These are Integer rather than int, so a value that was never set stays null and its getter
     * returns null. Callers that unbox it must check for null first.
     */
    public Integer prohibitScreenshots;
    public Integer prohibitCopyAndPaste;
    public Integer prohibitDocsOpenedWithOther;
    /**
     * Null until set. It holds the ban-all flag and the whitelist string.
     */
    public LeakCustomProhibitOpenThirdApp prohibitOpenThirdApp;


    public Integer getProhibitCopyAndPaste() {
        return prohibitCopyAndPaste;
    }

    public Integer getProhibitDocsOpenedWithOther() {
        return prohibitDocsOpenedWithOther;
    }

    public LeakCustomProhibitOpenThirdApp getProhibitOpenThirdApp() {
        return prohibitOpenThirdApp;
    }

    public Integer getProhibitScreenshots() {
        return prohibitScreenshots;
    }

    public void setProhibitCopyAndPaste(Integer prohibitCopyAndPaste) {
        this.prohibitCopyAndPaste = prohibitCopyAndPaste;
    }

    public void setProhibitDocsOpenedWithOther(Integer prohibitDocsOpenedWithOther) {
        this.prohibitDocsOpenedWithOther = prohibitDocsOpenedWithOther;
    }

    public void setProhibitOpenThirdApp(LeakCustomProhibitOpenThirdApp prohibitOpenThirdApp) {
        this.prohibitOpenThirdApp = prohibitOpenThirdApp;
    }

    public void setProhibitScreenshots(Integer prohibitScreenshots) {
        this.prohibitScreenshots = prohibitScreenshots;
    }

    @Override
    public String toString() {
        // LeakCustomProhibitOpenThirdApp has no toString of its own, so this part prints as the
        // default class name and hash code, or as null.
        return "LeakCustomAndroid{" +
                "prohibitScreenshots=" + prohibitScreenshots +
                ", prohibitCopyAndPaste=" + prohibitCopyAndPaste +
                ", prohibitDocsOpenedWithOther=" + prohibitDocsOpenedWithOther +
                ", prohibitOpenThirdApp=" + prohibitOpenThirdApp +
                '}';
    }
}
