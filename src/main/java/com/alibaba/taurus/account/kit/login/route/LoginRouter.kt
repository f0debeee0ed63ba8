/*
 * Each router carries a LoginType plus a three-argument start; the two shorter overloads fill in
 * an empty Bundle and DEFAULT_FLAGS where arguments are omitted.
 */
package com.alibaba.taurus.account.kit.login.route

import android.content.Context
import android.os.Bundle
import com.alibaba.taurus.account.kit.login.model.LoginType

/**
 * 登录路由基类
 */
abstract class LoginRouter(val type: LoginType) {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    fun start(context: Context, params: Bundle) {
        start(context, params, DEFAULT_FLAGS)
    }

    fun start(context: Context) {
        start(context, Bundle(), DEFAULT_FLAGS)
    }

    abstract fun start(context: Context, params: Bundle, flags: Int)

    abstract fun isReady(): Boolean
}
