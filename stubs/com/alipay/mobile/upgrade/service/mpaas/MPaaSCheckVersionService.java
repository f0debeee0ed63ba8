// Stand-in for the maker's mPaaS MPaaSCheckVersionService: the callback of an upgrade check
package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public interface MPaaSCheckVersionService {
    interface MPaaSCheckCallBack {
        void startCheck();

        void isUpdating();

        void onException(Throwable exception);

        void dealDataInValid(Activity activity, ClientUpgradeRes res);

        void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res);

        void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean hasNewVersion);

        void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean hasNewVersion);

        void onLimit(Activity activity, ClientUpgradeRes res, String msg);
    }
}
