/*
 * Offers the account-and-password login page for the REF login type. The page is shown unless
 * remote app config turns it off, and a fragment already attached under the fixed tag is reused
 * before a new one is built.
 */
package com.alibaba.taurus.account.kit.login.account

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.account.interfaze.flavor.AccountFlavorExt
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.route.LoginFragmentRouter
import com.alibaba.taurus.config.ConfigService

class RefLoginRouter : LoginFragmentRouter(LoginType.REF) {

    /**
     * Reads disable_ref_login from the app_config group and negates it. A missing ConfigService
     * counts as false, so the router is ready by default.
     */
    override fun isReady() = !(BundlePlatform.getService(ConfigService::class.java)
        ?.getBooleanConfigOrDefault("app_config", DISABLE_REF_LOGIN_KEY, false) ?: false)

    override fun createFragment(context: FragmentActivity): Fragment {
        return context.supportFragmentManager.findFragmentByTag(getFragmentTag()) ?: run {
            // 获取不到注入的实现时，降级为默认的
            AccountFlavorExt.login.createFragment(null, Bundle())
                ?: AccountLoginFragment.newInstance()
        }
    }

    override fun getFragmentTag(): String = "AccountLoginFragment"

    companion object {
        private const val DISABLE_REF_LOGIN_KEY = "disable_ref_login"
    }
}
