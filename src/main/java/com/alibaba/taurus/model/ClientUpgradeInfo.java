/*
 * Carries client upgrade details: newest version, download URL and MD5, memos and flags, plus
 * separate 64-bit Android package fields; Serializable with a fixed serialVersionUID.
 */
package com.alibaba.taurus.model;

import java.io.Serializable;

public class ClientUpgradeInfo implements Serializable {
    private static final long serialVersionUID = -5615109632535893604L;

    public boolean    isForce;

    public String     memo;

    public String     guideMemo;

    public int        isWifi;

    public String     newestVersion;

    public String     downloadURL;
    public String fullMd5;

    /**
     * Boxed, so it can be null, but it starts at 0 on construction.
     */
    public Integer    resultStatus = 0;

    public int        silentType;

    public String     userId;

    public String     netType;

    public String upgradeVersion;

    public String android64DownloadUrl;

    public String android64FileMd5;

    public Long android64FileSize;
}
