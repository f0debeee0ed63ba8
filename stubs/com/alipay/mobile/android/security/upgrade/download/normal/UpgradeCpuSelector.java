// Stand-in for the maker's mPaaS UpgradeCpuSelector: picks the download URL and checksum for this CPU
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface UpgradeCpuSelector {
    String getDownloadURL(ClientUpgradeRes res);

    String getFullMd5(ClientUpgradeRes res);
}
