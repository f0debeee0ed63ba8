package com.alibaba.android.dingtalk.extension.extensionpoint.login;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

/**
 * The extension point of an OAuth2 login that a bundle may add. The framework registers it; no
 * code asks it for more than its presence yet.
 */
@RegisterPlugin("taurus_oauth2_login_extension_point")
public abstract class EpTaurusOauth2Login {
}
