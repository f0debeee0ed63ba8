package com.alibaba.taurus.android.dingsecret;

import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.dingsecret.api.DSecretBundleInterface;

/**
 * The secret bundle's plugin (module_dingsecretBundle_impl, in the "dingsecret" group). Once the
 * framework builds it, DSecretBundleInterface.getInstance() answers it, which tells
 * DSecretInterfaceManager that the bundle is loaded; it also creates the bundle's
 * TaurusSecretService.
 */
@RegisterPlugin("module_dingsecretBundle_impl")
public class DSecretBundleImpl extends DSecretBundleInterface {

    public DSecretBundleImpl() {
        InterfaceFactory.getInstance().register(DSecretBundleInterface.class.getName(), this);
        // The bundle's secret service registers itself with BundlePlatform when created.
        new TaurusSecretServiceImpl();
    }
}
