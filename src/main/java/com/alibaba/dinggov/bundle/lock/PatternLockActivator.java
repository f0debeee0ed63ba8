/*
 * Activator for the pattern lock bundle. start initialises the LockManager singleton with the
 * application and debug flag, then publishes a PatternLockServiceImpl under PatternLockService.
 * stop withdraws that service, and lazyInit does nothing.
 */
package com.alibaba.dinggov.bundle.lock;

import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.bundle.patternlock.PatternLockService;
import com.obravex.patternlock.LockManager;

import java.util.Map;

public class PatternLockActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        LockManager.getInstance().init(DinggovAppContext.getApplication(), DinggovAppContext.isDebug());
        BundlePlatform.registerService(PatternLockService.class, new PatternLockServiceImpl());
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(PatternLockService.class);
    }

    @Override
    public void lazyInit() {}

}
