/*
 * Converts between the RPC upgrade response type ClientUpgradeRes and the app's ClientUpgradeInfo
 * model. Each direction copies the same set of fields by assignment, and only the inbound
 * direction derives the force flag.
 */
package com.alibaba.taurus.upgrade_mpass.util;

import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class MpUpgradeUtil {
    /**
     * Returns null for a null response, so callers must check for it. Otherwise every listed
     * field, including the android64 download URL, size and MD5, is assigned across.
     */
    public static ClientUpgradeInfo toUpgradeInfo(ClientUpgradeRes clientUpgradeRes) {
        ClientUpgradeInfo clientUpgradeInfo = null;
        if (clientUpgradeRes != null) {
            clientUpgradeInfo = new ClientUpgradeInfo();
            clientUpgradeInfo.downloadURL = clientUpgradeRes.downloadURL;
            clientUpgradeInfo.fullMd5 = clientUpgradeRes.fullMd5;
            clientUpgradeInfo.guideMemo = clientUpgradeRes.guideMemo;
            // isForce is set only for status 203 or 206; any other status leaves the model's
            // default. resultStatus is unboxed here, so it must not be null.
            if (clientUpgradeRes.resultStatus.intValue() == 203 || clientUpgradeRes.resultStatus.intValue() == 206) {
                clientUpgradeInfo.isForce = true;
            }
            clientUpgradeInfo.resultStatus = clientUpgradeRes.resultStatus;
            clientUpgradeInfo.memo = clientUpgradeRes.memo;
            clientUpgradeInfo.newestVersion = clientUpgradeRes.newestVersion;
            clientUpgradeInfo.silentType = clientUpgradeRes.silentType;
            clientUpgradeInfo.upgradeVersion = clientUpgradeRes.upgradeVersion;
            clientUpgradeInfo.userId = clientUpgradeRes.userId;
            clientUpgradeInfo.netType = clientUpgradeRes.netType;
            clientUpgradeInfo.android64DownloadUrl = clientUpgradeRes.android64DownloadUrl;
            clientUpgradeInfo.android64FileSize = clientUpgradeRes.android64FileSize;
            clientUpgradeInfo.android64FileMd5 = clientUpgradeRes.android64FileMd5;
        }
        return clientUpgradeInfo;
    }

    /**
     * Unlike toUpgradeInfo, a null input yields an empty ClientUpgradeRes rather than null.
     * isForce is not copied back, so a receiver has only resultStatus to go on.
     */
    public static ClientUpgradeRes toUpgradeRes(ClientUpgradeInfo clientUpgradeInfo) {
        ClientUpgradeRes clientUpgradeRes = new ClientUpgradeRes();
        if (clientUpgradeInfo != null) {
            clientUpgradeRes.downloadURL = clientUpgradeInfo.downloadURL;
            clientUpgradeRes.fullMd5 = clientUpgradeInfo.fullMd5;
            clientUpgradeRes.guideMemo = clientUpgradeInfo.guideMemo;
            clientUpgradeRes.resultStatus = clientUpgradeInfo.resultStatus;
            clientUpgradeRes.memo = clientUpgradeInfo.memo;
            clientUpgradeRes.newestVersion = clientUpgradeInfo.newestVersion;
            clientUpgradeRes.silentType = clientUpgradeInfo.silentType;
            clientUpgradeRes.upgradeVersion = clientUpgradeInfo.upgradeVersion;
            clientUpgradeRes.userId = clientUpgradeInfo.userId;
            clientUpgradeRes.netType = clientUpgradeInfo.netType;
            clientUpgradeRes.android64DownloadUrl = clientUpgradeInfo.android64DownloadUrl;
            clientUpgradeRes.android64FileSize = clientUpgradeInfo.android64FileSize;
            clientUpgradeRes.android64FileMd5 = clientUpgradeInfo.android64FileMd5;
        }
        return clientUpgradeRes;
    }
}
