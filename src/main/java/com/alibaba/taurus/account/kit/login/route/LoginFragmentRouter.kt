/*
 * Routes a login type to a Fragment hosted in LoginActivity. Called from a LoginActivity, start
 * takes the fragment from createFragment, merges params into its arguments and swaps it into
 * R.id.root under getFragmentTag(). From any other context, start launches LoginActivity with the
 * params, and no fragment is created on that path.
 */
package com.alibaba.taurus.account.kit.login.route

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.activity.LoginActivity

abstract class LoginFragmentRouter(type: LoginType) :
    LoginRouter(type) {

    companion object {
        private const val TAG = "LoginFragmentRouter"
    }

    final override fun start(context: Context, params: Bundle, flags: Int) {
        if (context is LoginActivity) {
            val fManager = context.supportFragmentManager
            val fragment = createFragment(context)
            // Existing fragment arguments are kept and params is added over them, so on a key
            // clash the value from params wins.
            if (fragment.arguments == null) {
                fragment.arguments = params
            } else {
                fragment.arguments!!.putAll(params)
            }
            fManager.beginTransaction().replace(R.id.root, fragment, getFragmentTag()).commit()
        } else {
            try {
                val intent = Intent(context, LoginActivity::class.java)
                // Unlike LoginActivityRouter, flags is assigned even when it equals DEFAULT_FLAGS.
                intent.flags = flags
                intent.putExtras(params)
                context.startActivity(intent)
            } catch (e: SecurityException) {
                AccountLogger.logWarn(
                    TAG,
                    "start login activity when app is in background, just ignore."
                )
            }
        }
    }

    abstract fun createFragment(activity: FragmentActivity): Fragment

    abstract fun getFragmentTag(): String
}
