// Stand-in for the maker's mPaaS UpgradeCpuSelectorHelper: holds the CPU selector (default: the plain URL and checksum)
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class UpgradeCpuSelectorHelper {
    private static volatile UpgradeCpuSelector selector = new UpgradeCpuSelector() {
        @Override
        public String getDownloadURL(ClientUpgradeRes res) {
            return res.downloadURL;
        }

        @Override
        public String getFullMd5(ClientUpgradeRes res) {
            return res.fullMd5;
        }
    };

    public static void setSelector(UpgradeCpuSelector value) {
        if (value != null) {
            selector = value;
        }
    }

    public static UpgradeCpuSelector getSelector() {
        return selector;
    }
}
