/*
 * Holds an upgrade check result: version, description, flag, and the nested package, hot patch and
 * mode data.
 */
package com.alibaba.taurus.model;

import com.alibaba.fastjson.annotation.JSONField;

public class UpgradeData {
    public int id;

    public String desc;

    public String version;

    public boolean upgrade;

    public String featureDetailInfo;

    /**
     * The JSONField annotation binds the JSON key upgradeInfo to this string field.
     */
    @JSONField(name = "upgradeInfo")
    public String upInfo;
    public UpgradeInfo upgradeInfo;

    public HotPachData upgradeExtra;

    public UpgradeMode upgradeMode;

}
