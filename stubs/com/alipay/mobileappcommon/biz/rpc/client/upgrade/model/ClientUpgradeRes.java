// Stand-in for the maker's mPaaS ClientUpgradeRes: the upgrade server's answer (status, versions, download URLs and checksums)
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    public Integer resultStatus = 0;
    public String memo;
    public String guideMemo;
    public String newestVersion;
    public String upgradeVersion;
    public String downloadURL;
    public String fullMd5;
    public int silentType;
    public String userId;
    public String netType;
    public String android64DownloadUrl;
    public String android64FileMd5;
    public Long android64FileSize;
}
