/*
 * Carries the license-expired flag that AuthStateManager.setLicenseExpired broadcasts; thread mode
 * is fixed at 2.
 */
package com.alibaba.taurus.im.login;

import com.alibaba.dinggov.bundle.framework.message.Message;

public class LicenseExpiredMessage implements Message {

    public boolean licenseExpired;

    public LicenseExpiredMessage(boolean expired) {
        licenseExpired = expired;
    }

    @Override
    public int getThreadMode() {
        return 2;
    }
}
