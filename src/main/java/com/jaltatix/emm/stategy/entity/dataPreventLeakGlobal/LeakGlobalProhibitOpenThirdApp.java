/*
 * Holds the setting for opening third-party apps under the global rule: an Integer ban-all switch
 * and a whitelist kept as one unsplit string.
 */
package com.jaltatix.emm.stategy.entity.dataPreventLeakGlobal;

public class LeakGlobalProhibitOpenThirdApp {
    public Integer prohibitOpenThirdAppBanAll;
    /**
     * The raw string as given. Nothing here splits or trims it.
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

    @Override
    public String toString() {
        // The whitelist is wrapped in single quotes, so a null prints as 'null' and an unset
        // object prints as LeakGlobalProhibitOpenThirdApp{prohibitOpenThirdAppBanAll=null,
        // prohibitOpenThirdAppWhiteList='null'}.
        return "LeakGlobalProhibitOpenThirdApp{" +
                "prohibitOpenThirdAppBanAll=" + prohibitOpenThirdAppBanAll +
                ", prohibitOpenThirdAppWhiteList='" + prohibitOpenThirdAppWhiteList + '\'' +
                '}';
    }
}
