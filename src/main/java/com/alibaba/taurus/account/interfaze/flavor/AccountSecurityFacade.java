package com.alibaba.taurus.account.interfaze.flavor;

/**
 * Default facade of the account security features: face login is offered (the "app_config"
 * switch can still turn it off at login). A flavor that has no face login replaces this facade.
 */
public class AccountSecurityFacade {

    public boolean isFaceLoginEnabled() {
        return true;
    }
}
