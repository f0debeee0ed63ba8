// Stand-in for the maker's mPaaS UpgradeForceExitCallback: decides and does the exit after a forced upgrade
package com.alipay.mobile.android.security.upgrade.download.normal;

import com.alipay.mobile.framework.MicroApplicationContext;

public interface UpgradeForceExitCallback {
    boolean needForceExit(boolean forceUpgrade, MicroApplicationContext context);

    void doForceExit(boolean forceUpgrade, MicroApplicationContext context);
}
