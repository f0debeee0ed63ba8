package com.alibaba.dinggov.bundle.foundation.account.mozi;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.framework.BundleActivator;
import com.alibaba.dinggov.foundation.account.AccountMZService;
import com.alibaba.dinggov.foundation.account.CommonAccountService;

import java.util.Map;

/**
 * Registers the session-backed account service, under AccountMZService and under
 * CommonAccountService, which the other bundles ask for.
 */
public class AccountMzActivator extends BundleActivator {

    @Override
    public void start(Map<String, Object> params) {
        AccountMzServiceImpl service = new AccountMzServiceImpl();
        BundlePlatform.registerService(AccountMZService.class, service);
        BundlePlatform.registerService(CommonAccountService.class, service);
    }

    @Override
    public void stop() {
        BundlePlatform.unregisterService(AccountMZService.class);
        BundlePlatform.unregisterService(CommonAccountService.class);
    }
}
