/*
 * getVersion returns the device umid from SecurityCoreManager rather than any version string. The
 * whitelist setter and sync do nothing, and getWhitelist always returns an immutable empty list.
 */
package com.alibaba.taurus.security.core;

import com.alibaba.taurus.dingguard.api.DingguardService;

import java.util.Collections;
import java.util.List;

public class SecurityServiceImpl implements DingguardService {



    @Override
    public String getVersion() {
        return SecurityCoreManager.getInstance().getUmid();
    }

    @Override
    public void setWhitelist(List<String> whiteList) {
        //do nothing
    }

    @Override
    public List<String> getWhitelist() {
        return Collections.emptyList();
    }

    @Override
    public void sync() {
        // do nothing
    }

}
