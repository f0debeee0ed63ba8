/*
 * Extension-point plugin registered as h5_login_stub_action. It reports itself disabled and
 * supplies no H5 login model, since getLoginModel returns null.
 */
package com.alibaba.taurus.account.kit.login.h5;

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

@RegisterPlugin("h5_login_stub_action")
public class H5LoginStubAction extends EpH5Login {

    @Override
    public H5LoginModel getLoginModel() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
