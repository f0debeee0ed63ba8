/*
 * Lazily created singleton that holds the SecurityHandler the host hands to
 * EMMEpSecurityExtensionImpl.initSdk, so other code can fetch it later. getSecurityHandler returns
 * null until that call has happened.
 */
package com.jaltatix.bundle;

import com.alibaba.taurus.dingtalk.openapi.security.handler.SecurityHandler;

public class EMMSecurityHandler {

    private static EMMSecurityHandler instance;

    private SecurityHandler securityHandler;

    private EMMSecurityHandler() {

    }


    /**
     * Double-checked creation: the class lock is taken only while instance is still null.
     */
    public static EMMSecurityHandler getInstance() {
        if (instance == null) {
            synchronized (EMMSecurityHandler.class) {
                if (instance == null) {
                    instance = new EMMSecurityHandler();
                }
            }
        }
        return instance;
    }


    public SecurityHandler getSecurityHandler() {
        return securityHandler;
    }

    public void setSecurityHandler(SecurityHandler securityHandler) {
        this.securityHandler = securityHandler;
    }
}
