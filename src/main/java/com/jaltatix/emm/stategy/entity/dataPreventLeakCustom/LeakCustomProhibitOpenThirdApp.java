/*
 * Holds the setting for opening third-party apps: an Integer ban-all switch and a whitelist kept
 * as one raw string.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakCustom;

public class LeakCustomProhibitOpenThirdApp {
    public Integer prohibitOpenThirdAppBanAll;
    /**
     * Stored unsplit, unlike the lists in LeakCustomEffectiveApplication, so any parsing is left
     * to the caller.
     */
    public String prohibitOpenThirdAppWhiteList;


    public Integer getProhibitOpenThirdAppBanAll() {
        return prohibitOpenThirdAppBanAll;
    }

    public String getProhibitOpenThirdAppWhiteList() {
        return prohibitOpenThirdAppWhiteList;
    }

    public void setProhibitOpenThirdAppBanAll(Integer prohibitOpenThirdAppBanAll) {
        this.prohibitOpenThirdAppBanAll = prohibitOpenThirdAppBanAll;
    }

    public void setProhibitOpenThirdAppWhiteList(String prohibitOpenThirdAppWhiteList) {
        this.prohibitOpenThirdAppWhiteList = prohibitOpenThirdAppWhiteList;
    }
}
