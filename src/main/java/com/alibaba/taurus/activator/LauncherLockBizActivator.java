package com.alibaba.taurus.activator;

import com.alibaba.dinggov.bundle.lock.PatternLockActivator;

/**
 * The launcher's lock bundle, started by AccountLaunchTask after the account bundles: it sets up
 * the pattern lock manager and publishes PatternLockService as PatternLockActivator does.
 */
public class LauncherLockBizActivator extends PatternLockActivator {
}
