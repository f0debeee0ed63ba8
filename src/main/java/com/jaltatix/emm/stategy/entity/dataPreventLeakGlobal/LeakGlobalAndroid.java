/*
 * Android settings of the global leak-prevention rule, mirroring the custom one: Integer switches
 * for screenshots, copy and paste, and opening documents with other apps, plus a nested
 * third-party-app object. Values are stored as given, without a range check.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal;

/**
 * 数据防泄露-全局
 */
public class LeakGlobalAndroid {
    /**
     * Integer rather than int, so an unset value stays null. Callers must check for null before
     * unboxing or comparing with ==.
     */
    public Integer prohibitScreenshots;
    public Integer prohibitCopyAndPaste;
    public Integer prohibitDocsOpenedWithOther;
    /**
     * Null until set. It holds the ban-all flag and the raw whitelist string.
     */
    public LeakGlobalProhibitOpenThirdApp prohibitOpenThirdApp;


    public Integer getProhibitCopyAndPaste() {
        return prohibitCopyAndPaste;
    }

    public Integer getProhibitDocsOpenedWithOther() {
        return prohibitDocsOpenedWithOther;
    }

    public LeakGlobalProhibitOpenThirdApp getProhibitOpenThirdApp() {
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

    public void setProhibitOpenThirdApp(LeakGlobalProhibitOpenThirdApp prohibitOpenThirdApp) {
        this.prohibitOpenThirdApp = prohibitOpenThirdApp;
    }

    public void setProhibitScreenshots(Integer prohibitScreenshots) {
        this.prohibitScreenshots = prohibitScreenshots;
    }

    @Override
    public String toString() {
        // The nested object has its own toString, so its ban-all flag and quoted whitelist appear
        // inline here, for example
        // prohibitOpenThirdApp=LeakGlobalProhibitOpenThirdApp{prohibitOpenThirdAppBanAll=1, ...}.
        return "LeakGlobalAndroid{" +
                "prohibitScreenshots=" + prohibitScreenshots +
                ", prohibitCopyAndPaste=" + prohibitCopyAndPaste +
                ", prohibitDocsOpenedWithOther=" + prohibitDocsOpenedWithOther +
                ", prohibitOpenThirdApp=" + prohibitOpenThirdApp +
                '}';
    }
}
