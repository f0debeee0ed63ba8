/*
 * Registered container for the "account_login" config that exposes the H5 and custom login plugins
 * configured under it. The RawConfig starts as the merged config read at construction and can be
 * replaced through setRawConfig. Each getter asks SlotUtils for plugin instances of its type under
 * its slot key.
 */
package com.alibaba.taurus.account.kit.login.h5

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpCustomLogin
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dingtalk.dingtalkframework.api.config.RawConfig
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterContainer
import com.alibaba.dingtalk.dingtalkframework.api.slot.Slot
import com.alibaba.dingtalk.dingtalkframework.api.slot.SlotDefaultValue
import com.alibaba.dingtalk.dingtalkframework.impl.config.ConfigManagerImpl
import com.alibaba.dingtalk.dingtalkframework.impl.config.RawConfigHolder
import com.alibaba.dingtalk.dingtalkframework.impl.slot.SlotUtils

@RegisterContainer(LoginContainer.ACCOUNT_LOGIN_KEY)
open class LoginContainer : RawConfigHolder {
    /**
     * Read once per instance, so each new LoginContainer, such as those the activity and router
     * create, takes the merged config current at that moment; it is null when ConfigManagerImpl
     * has no instance.
     */
    private var rawConfig: RawConfig? = ConfigManagerImpl.getInstance()?.getMergedConfig(ACCOUNT_LOGIN_KEY)

    override fun setRawConfig(rawConfig: RawConfig?) {
        this.rawConfig = rawConfig
    }

    override fun getRawConfig(): RawConfig? = rawConfig

    /**
     * May return null; callers take the first enabled entry, so list order decides which H5 login
     * is used.
     */
    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = LOGIN_H5_KEY)
    open fun getH5Logins(): List<EpH5Login>? = SlotUtils.getPluginValues(rawConfig, LOGIN_H5_KEY, this, "", EpH5Login::class.java)

    @Slot(defaultValue = SlotDefaultValue.EMPTY, description = "", value = LOGIN_CUSTOM_KEY)
    open fun getCustomLogins(): List<EpCustomLogin>? = SlotUtils.getPluginValues(rawConfig, LOGIN_CUSTOM_KEY, this, "", EpCustomLogin::class.java)

    companion object {
        const val ACCOUNT_LOGIN_KEY = "account_login"
        const val LOGIN_H5_KEY = "login_h5"
        const val LOGIN_CUSTOM_KEY = "login_custom"
    }
}
