/*
 * Offers the first custom login from LoginContainer as the CUSTOM login route. The route is ready
 * only when that login exists and reports itself available.
 */
package com.alibaba.taurus.account.kit.login.custom

import android.content.Context
import android.os.Bundle
import com.alibaba.taurus.account.kit.login.h5.LoginContainer
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.route.LoginRouter

/**
 * 自定义登录
 */
class CustomLoginRouter : LoginRouter(LoginType.CUSTOM) {

    private val loginContainer = LoginContainer()

    override fun isReady(): Boolean {
        return loginContainer.getCustomLogins()?.firstOrNull()?.isAvailable() ?: false
    }

    override fun start(context: Context, params: Bundle, requestCode: Int) {
        // The !! throws when no custom login is registered, so callers must check isReady first.
        loginContainer.getCustomLogins()?.firstOrNull()!!.login(context, CustomLoginCallback())
    }
}
