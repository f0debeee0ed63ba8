/*
 * Wires the security core into the bundle platform through three entry points. init registers the
 * two service facades with BundlePlatform. setup runs initEnv to select the extensions, and start
 * runs initSecurity to set the device id and register the resume listener. Requests made before
 * setup has run find no extensions and degrade to no-ops.
 */
package com.alibaba.taurus.security.core;

import android.app.Application;
import android.content.Context;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.taurus.dingguard.api.DingguardBizService;
import com.alibaba.taurus.dingguard.api.DingguardService;
import com.alibaba.taurus.dingguard.api.SecurityProvider;
import com.alibaba.taurus.security.core.utils.SecurityLogger;

public class SecurityProviderImpl implements SecurityProvider {
    private static final String TAG = "SecurityProviderImpl";

    @Override
    public void start() {
        SecurityLogger.logDebug(TAG, " initSecurity");
        SecurityCoreManager.getInstance().initSecurity();
    }

    @Override
    public void setup(Application app) {
        SecurityLogger.logDebug(TAG, " initEnv");
        SecurityCoreManager.getInstance().initEnv(app);
    }

    @Override
    public void init(Context context) {
        // Both facades are stateless forwarders, so every instance registered shares the
        // SecurityCoreManager singleton.
        BundlePlatform.registerService(DingguardService.class, new SecurityServiceImpl());
        BundlePlatform.registerService(DingguardBizService.class, new SecurityBizServiceImpl());
    }
}
