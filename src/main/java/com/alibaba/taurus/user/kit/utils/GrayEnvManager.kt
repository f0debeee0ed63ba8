/*
 * Keeps the request gray tag, read from the ConfigService key request_grey_tag, and pushes it
 * through IMRpcService as an RPC header named by greyKey. checkEnvChanged caches the value, pushes
 * it, registers a config-change listener and a login-state listener, and only then sets
 * initialized. Both listeners route new values through updateGrayValue, which pushes the header
 * only when the value changes. Logout or a failed login clears the cache. getGreyPair reports the
 * header to callers: empty while logged out, and read straight from config before initialization.
 */
package com.alibaba.taurus.user.kit.utils

import android.text.TextUtils
import android.util.Pair
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.config.interfaze.notify.GrayConfigChangedListener
import com.alibaba.taurus.im.base.IMRpcService
import com.alibaba.taurus.im.base.IMService
import com.alibaba.taurus.im.base.listener.OnLoginStateChangeListener

object GrayEnvManager {

    var logTag = "GrayEnvManager"
    /**
     * Cached tag value. It is empty until checkEnvChanged runs, and again after a logout or a
     * failed login.
     */
    var currentGray = ""
    var greyKey = "x-advice-env"
    var initialized = false

    val configChangedListener: GrayConfigChangedListener = object : GrayConfigChangedListener {
        override fun onConfigChanged(module: String?, key: String?) {
            // The module and key arguments are ignored, and the tag is always re-read from
            // request_grey_tag. A missing service is treated as empty.
            val value = BundlePlatform.getService(ConfigService::class.java)?.getStringConfigOrDefault("request_grey_tag", "")
            updateGrayValue(value ?: "")
        }
    }

    fun getGreyPair(): android.util.Pair<String, String> {
        val isLogin = LoginManager.getInstance().isLoggedIn
        return if (!isLogin) {
            android.util.Pair.create(greyKey, "")
        } else if (!initialized) {
            // Before checkEnvChanged has finished, or after a logout reset, the cache is not used
            // and config is read on each call.
            android.util.Pair.create(greyKey, getStrGrayConf())
        } else {
            android.util.Pair.create(greyKey, currentGray)
        }
    }


    fun checkEnvChanged() {
        GDLogUtil.debug(logTag, "checkEnvChanged", " start check")
        currentGray = getStrGrayConf()
        GDLogUtil.debug(logTag, "checkEnvChanged", "currentGray : $currentGray")
        pushGrayHeader()
        BundlePlatform.getService(ConfigService::class.java)?.addGrayConfigListener("request_grey_tag", configChangedListener)
        BundlePlatform.getService(IMService::class.java)?.addLoginStateListener(object : OnLoginStateChangeListener {
            override fun onLoginSuccess() {
                updateGrayValue(getStrGrayConf())
            }

            override fun onLogout() {
                currentGray = ""
                initialized = false
            }

            override fun onLoginFailed(reason: String?) {
                currentGray = ""
                initialized = false
            }

        })
        initialized = true
    }

    private fun pushGrayHeader() {
        // An empty tag is not pushed here. updateGrayValue, by contrast, pushes an empty value
        // when the tag changes to empty.
        if (!TextUtils.isEmpty(currentGray)) {
            val header = HashMap<String, String>(1)
            header[greyKey] = currentGray
            try {
                BundlePlatform.getService(IMRpcService::class.java)?.setRpcHeaders(header)
            } catch (t: Throwable) {
                GDLogUtil.errorWithThrowable(logTag, "checkGreyChanged", "GetAIMEngine error ", t)
            }
        }
    }

    fun removeConfigListener() {
        BundlePlatform.getService(ConfigService::class.java)?.removeGrayConfigListener("request_grey_tag", configChangedListener)
    }


    private fun getStrGrayConf(): String {
        //先取config值
        var result = BundlePlatform.getService(ConfigService::class.java)?.getStringConfigOrDefault("request_grey_tag", "") ?: ""

        GDLogUtil.debug(logTag, "getStrGrayConf", "getStrGrayConf value : $result")

        return result

    }

    private fun updateGrayValue(newGrayValue: String) {
        GDLogUtil.debug(logTag, "checkGreyChanged", " currentGray :" + currentGray + " , newGrayValue: " + newGrayValue)
        // For example, a cached "a" with a new "a" pushes nothing, while a cached "a" with a new
        // "" sets the header to an empty value.
        if (!TextUtils.equals(newGrayValue, currentGray)) {
            currentGray = newGrayValue
            val header = HashMap<String, String>(1)
            header[greyKey] = currentGray
            try {
                BundlePlatform.getService(IMRpcService::class.java)?.setRpcHeaders(header)
            } catch (t: Throwable) {
                GDLogUtil.errorWithThrowable(logTag, "checkGreyChanged", "GetAIMEngine error ", t)
            }
        }
    }

}
