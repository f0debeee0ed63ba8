/*
 * Routes a login type to a dedicated Activity: start builds an explicit Intent for
 * getActivityClass(), copies params into its extras and launches it from the given context.
 */
package com.alibaba.taurus.account.kit.login.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.taurus.account.kit.login.model.LoginType

abstract class LoginActivityRouter(type: LoginType) :
    LoginRouter(type) {
    final override fun start(context: Context, params: Bundle, flags: Int) {
        val intent = Intent(context, getActivityClass())
        // DEFAULT_FLAGS (0) leaves the Intent's flags untouched; any other value replaces them.
        if (flags != DEFAULT_FLAGS) {
            intent.flags = flags
        }
        intent.putExtras(params)
        context.startActivity(intent)
    }

    abstract fun getActivityClass(): Class<out Activity>
}
