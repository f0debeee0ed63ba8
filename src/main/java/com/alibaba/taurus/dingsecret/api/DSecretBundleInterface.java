package com.alibaba.taurus.dingsecret.api;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The secret bundle's plugin (module_dingsecretBundle): present only when the bundle is loaded,
 * which is what DSecretInterfaceManager.initService checks before it looks up the service.
 */
@RegisterPlugin("module_dingsecretBundle")
public abstract class DSecretBundleInterface extends BaseInterface {

    public static DSecretBundleInterface getInstance() {
        return InterfaceFactory.getInstance().getInterface(DSecretBundleInterface.class);
    }
}
