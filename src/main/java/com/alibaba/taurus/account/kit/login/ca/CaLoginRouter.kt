/*
 * Decides whether certificate login is offered and supplies its fragment. Availability combines
 * the cached certificate state, a flavor resource switch and two remote config keys. The fragment
 * is reused by tag when it is already attached to the activity's fragment manager.
 */
package com.alibaba.taurus.account.kit.login.ca

import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.account.ca.CertCacheManager
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.route.LoginFragmentRouter
import com.alibaba.taurus.config.ConfigService

class CaLoginRouter : LoginFragmentRouter(LoginType.CA) {

    override fun isReady(): Boolean {
        val configService = BundlePlatform.getService(ConfigService::class.java)
        // The two remote switches default in opposite directions: jx_ca_login_enable defaults to
        // true and disable_ca_login to false. With no ConfigService or no keys, neither of them
        // blocks certificate login.
        val jxEnabled = configService?.getBooleanConfigOrDefault("app_config", "jx_ca_login_enable", true) ?: true
        val caDisabled = configService?.getBooleanConfigOrDefault("app_config", DISABLE_CA_LOGIN_KEY, false) ?: false

        // All five checks must pass. For example, a cached cert login state with an empty CaUid
        // still returns false.
        return CertCacheManager.isCertLoginState()
                && FlavorConfigUtils.getBooleanConfig(R.string.show_ca_login, false)
                && !TextUtils.isEmpty(CertCacheManager.getCaUid())
                && jxEnabled
                && !caDisabled
    }

    override fun createFragment(context: FragmentActivity): Fragment {
        return context.supportFragmentManager.findFragmentByTag(getFragmentTag())
            ?: CertLoginFragment.newInstance()
    }

    override fun getFragmentTag(): String = "CertLoginFragment"

    companion object {
        private const val DISABLE_CA_LOGIN_KEY = "disable_ca_login"
    }
}
