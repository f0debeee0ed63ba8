/*
 * Keeps one shared license-expired flag in a lazily created singleton. Each setLicenseExpired call
 * stores the flag and broadcasts it as a LicenseExpiredMessage through BundlePlatform.
 */
package com.alibaba.taurus.im.login;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;

public class AuthStateManager {

    public static final int LICENSE_EXPIRED_CODE = 804030001;
    private boolean licenseExpired = false;

    private static volatile AuthStateManager instance;

    public static AuthStateManager getInstance() {
        if (instance == null) {
            synchronized (AuthStateManager.class) {
                if (instance == null) {
                    instance = new AuthStateManager();
                }
            }
        }
        return instance;
    }

    /**
     * The message is sent on every call, even when the value does not change.
     */
    public synchronized void setLicenseExpired(boolean expired) {
        licenseExpired = expired;
        BundlePlatform.sendMessage(new LicenseExpiredMessage(licenseExpired));
    }

    public boolean getLicenseExpired() {
        return licenseExpired;
    }

}
