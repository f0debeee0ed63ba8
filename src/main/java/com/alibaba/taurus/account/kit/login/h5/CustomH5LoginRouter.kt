/*
 * Routes the CUSTOM_H5 login type to CustomH5LoginActivity. isReady repeats the activity's lookup
 * of the first enabled H5 plugin and reports true only when one exists.
 */
package com.alibaba.taurus.account.kit.login.h5

import android.app.Activity

import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.route.LoginActivityRouter

class CustomH5LoginRouter : LoginActivityRouter(LoginType.CUSTOM_H5) {
    private val loginContainer = LoginContainer()

    override fun isReady(): Boolean {
        val h5LoginAction = loginContainer.getH5Logins()?.firstOrNull { it.isEnabled() }
        return h5LoginAction?.isEnabled() ?: false
    }

    override fun getActivityClass(): Class<out Activity> {
        return CustomH5LoginActivity::class.java
    }
}
