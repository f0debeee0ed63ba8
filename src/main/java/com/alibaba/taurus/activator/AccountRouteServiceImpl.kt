/*
 * Adapts AccountRouteService to LoginRouterManager: each launch variant forwards its context,
 * params and request code unchanged to the matching login call.
 */
package com.alibaba.taurus.activator

import android.content.Context
import android.os.Bundle

import com.alibaba.taurus.account.interfaze.service.AccountRouteService
import com.alibaba.taurus.account.kit.login.LoginRouterManager

/**
 * 路由服务实现
 */
class AccountRouteServiceImpl : AccountRouteService {
    override fun launch(context: Context) {
        LoginRouterManager.login(context)
    }

    override fun launchWithParams(context: Context, params: Bundle) {
        LoginRouterManager.loginWithParams(context, params)
    }

    override fun launchWithRequestCode(context: Context, params: Bundle, requestCode: Int) {
        LoginRouterManager.loginWithRequestCode(context, params, requestCode)
    }
}
