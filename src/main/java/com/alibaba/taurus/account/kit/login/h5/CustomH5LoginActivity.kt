/*
 * Entry screen for custom H5 login. It may first clear WebView cookies, then takes the first
 * enabled H5 login plugin from LoginContainer and shows the fragment for its model's protocol.
 * Cookie clearing runs when the tenant config flag or the string resource enables it, and any
 * failure is only logged. With no enabled plugin the activity logs an error and shows no fragment.
 * launch starts it from any Context.
 */
package com.alibaba.taurus.account.kit.login.h5

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager

import androidx.fragment.app.Fragment

import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.ui.BaseActionBarActivity
import com.alibaba.dinggov.ui.mvp.IPresenter
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.h5.oauth2.H5OAuth2LoginFragment
import com.alibaba.taurus.account.kit.login.h5.saml2.Saml2H5LoginFragment
import com.alibaba.taurus.config.ConfigUtils

class CustomH5LoginActivity : BaseActionBarActivity<IPresenter>() {
    private lateinit var loginContainer: LoginContainer
    private val enableClearCookieKey = "enableClearH5loginCookie"

    override fun getLayoutId(): Int {
        return R.layout.activity_custom_h5_login
    }

    override fun needActionBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Either source is enough; the resource value must equal "true" exactly, case included.
        if (ConfigUtils.getBoolean("tenant_config", enableClearCookieKey) || "true" == getString(R.string.enableClearH5loginCookie)) {
            AccountLogger.logInfo(TAG, "CookieManager removeAllCookies")
            try {
                // A null callback means no completion notice; flush then persists the removal.
                // Throwable is caught so a WebView failure cannot abort onCreate.
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
            } catch (t: Throwable) {
                AccountLogger.logInfo(TAG, "CookieManager crash: ${t.message}")
            }
        }

        loginContainer = LoginContainer()
        // A null list, an empty list and a list with no enabled entry all lead to the early return
        // below.
        val h5LoginAction = loginContainer.getH5Logins()?.firstOrNull { it.isEnabled() }

        if (h5LoginAction == null) {
            AccountLogger.logError(TAG, "h5LoginAction is null")
            return
        }

        val model = h5LoginAction.getLoginModel()

        val fragment = createFragment(model)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.root, fragment, fragment.javaClass.simpleName)
                .commit()
    }

    private fun createFragment(model: EpH5Login.H5LoginModel): Fragment {
        // Only Saml2LoginModel gets the SAML2 fragment; every other model is treated as OAuth2 and
        // must be an Oauth2LoginModel for the cast.
        return if (model is EpH5Login.Saml2LoginModel) {
            Saml2H5LoginFragment.newInstance(model)
        } else {
            H5OAuth2LoginFragment.newInstance(model as EpH5Login.Oauth2LoginModel)
        }
    }

    companion object {
        private const val TAG = "CustomH5LoginActivity"

        fun launch(context: Context) {
            val intent = Intent(context, CustomH5LoginActivity::class.java)
            context.startActivity(intent)
        }
    }
}
