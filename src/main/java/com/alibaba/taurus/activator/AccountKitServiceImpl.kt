/*
 * Answers isAvailable by resolving whether changing the phone number is hidden. The flavor flags
 * not_show_change_phone or not_show_phone, or a custom login, set a default that a registered
 * ConfigService's tenant_config value may override, and the result is negated, so true means the
 * option is shown.
 */
package com.alibaba.taurus.activator

import com.alibaba.dinggov.bundle.account.AccountKitService
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.LoginRouterManager
import com.alibaba.taurus.config.ConfigService

class AccountKitServiceImpl : AccountKitService {
    fun isChangePhoneHidden(): Boolean {
        //隐藏换手机号
        var notShowChangePhoneHidden = FlavorConfigUtils.getBooleanConfig(R.string.not_show_change_phone, false)
        notShowChangePhoneHidden = notShowChangePhoneHidden || FlavorConfigUtils.getBooleanConfig(R.string.not_show_phone, false)
        notShowChangePhoneHidden = notShowChangePhoneHidden || LoginRouterManager.hasCustomLogin()

        // Example: both flavor flags false and no custom login give a default of false, so without
        // ConfigService the method returns true.
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // Without ConfigService this follows the flavor flags and custom login default.
        return !(configService?.getBooleanConfigOrDefault("tenant_config", "not_show_change_phone", notShowChangePhoneHidden)
                ?: notShowChangePhoneHidden)
    }

    override fun isAvailable(): Boolean {
        return isChangePhoneHidden()
    }
}
