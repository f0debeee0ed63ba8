/*
 * Chooses and launches a login flow. The public login entry points all funnel into
 * loginWithRequestCode, which resolves a LoginType and passes it to loginWithType, where
 * createLoginRouter maps the type to its LoginRouter and calls start. The type comes from a
 * priority chain: the last type saved in shared-preference storage, then an enabled custom login,
 * then an enabled H5 login, then the last entry of the configured array, and finally REF.
 * saveLatestLoginType writes the value that getLatestLoginType reads back, so a type must be saved
 * before it can win on the next resolution.
 */
package com.alibaba.taurus.account.kit.login

import android.content.Context
import android.os.Bundle
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpCustomLogin
import com.alibaba.android.dingtalk.openapi.account.extensionpoint.EpH5Login
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.AccountLogger
import com.alibaba.dinggov.foundation.storage.StorageService
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.account.kit.R
import com.alibaba.taurus.account.kit.login.account.RefLoginRouter
import com.alibaba.taurus.account.kit.login.ca.CaLoginRouter
import com.alibaba.taurus.account.kit.login.custom.CustomLoginRouter
import com.alibaba.taurus.account.kit.login.face.FaceLoginRouter
import com.alibaba.taurus.account.kit.login.h5.CustomH5LoginRouter
import com.alibaba.taurus.account.kit.login.h5.LoginContainer
import com.alibaba.taurus.account.kit.login.model.LoginType
import com.alibaba.taurus.account.kit.login.route.LoginRouter

object LoginRouterManager {

    private const val TAG = "LoginRouterManager"

    private const val LATEST_LOGIN_TYPE_KEY = "KEY_LATEST_LOGIN_TYPE_NEW"

    fun login(context: Context) {
        loginWithParams(context, Bundle())
    }

    fun loginWithParams(context: Context, params: Bundle) {
        loginWithRequestCode(context, params, 0)
    }

    fun loginWithRequestCode(context: Context, params: Bundle, requestCode: Int) {
        loginWithType(resolveLoginType(), context, params, requestCode)
    }

    fun loginWithType(type: LoginType, context: Context, params: Bundle, requestCode: Int) {
        createLoginRouter(type).start(context, params, requestCode)
    }

    fun hasCustomLogin(): Boolean {
        // Checks only custom logins, not H5 ones; a null list counts as no custom login.
        return LoginContainer().getCustomLogins()?.find { it.isEnabled() } != null;
    }

    private fun resolveLoginType(): LoginType {
        //1.上一次成功的登录方式
        val lastLoginType = getLatestLoginType()
        // A saved type wins over every other source, even if it is no longer in the configured
        // list.
        if (lastLoginType != null) {
            AccountLogger.logInfo(TAG, "lastLoginType = $lastLoginType")
            return lastLoginType
        }
        val container = LoginContainer()
        //2.自定义登录
        if (container.getCustomLogins()?.find { it.isEnabled() } != null) {
            AccountLogger.logInfo(TAG, "LoginType = ${LoginType.CUSTOM}")
            return LoginType.CUSTOM
        }
        //3.h5 自定义登录
        if (container.getH5Logins()?.find { it.isEnabled() } != null) {
            AccountLogger.logInfo(TAG, "LoginType = ${LoginType.CUSTOM_H5}")
            return LoginType.CUSTOM_H5
        }
        //4.配置登录
        val configuredTypes = getConfiguredLoginTypes()
        // The last element is chosen, so a configured list of REF, FACE, CA makes CA the default.
        if (configuredTypes.isNotEmpty()) {
            AccountLogger.logInfo(TAG, "LoginType = ${configuredTypes.last()}")
            return configuredTypes.last()
        }
        //5.默认登录
        AccountLogger.logInfo(TAG, "LoginType = ${LoginType.REF}")
        return LoginType.REF
    }

    /**
     * 上一次登录的类型
     */
    fun saveLatestLoginType(type: LoginType) {
        // Stores the enum name, which getLatestLoginType parses back with LoginType.valueOf.
        BundlePlatform.getService(StorageService::class.java)!!.getSpStorage(null)
            .putString(LATEST_LOGIN_TYPE_KEY, type.name)
    }

    /**
     * 获取上一次的登录类型
     */
    private fun getLatestLoginType(): LoginType? {
        var loginType: LoginType? = null
        val storage = BundlePlatform.getService(StorageService::class.java)!!.getSpStorage(null)
        val json = storage.getString(LATEST_LOGIN_TYPE_KEY, "")
        // An empty string means no type was saved, so the result stays null.
        if (json.isNotEmpty()) {
            try {
                loginType = LoginType.valueOf(json)
            } catch (e: Exception) {
                // Drops a stored name that matches no enum constant, so later calls fall through
                // to the other sources instead of failing again.
                storage!!.remove(LATEST_LOGIN_TYPE_KEY)
                AccountLogger.logException(TAG, "getLastLoginType parse json error, json = $json.", e)
            }
        }
        return loginType
    }

    /**
     * 配置的登录类型
     */
    fun getConfiguredLoginTypes(): List<LoginType> {
        return try {
            val configs =
                DinggovAppContext.getApplication().resources.getStringArray(R.array.login_type_list)
            AccountLogger.logInfo(TAG, "loginArray json = $configs")
            // Each array item is parsed as a JSON string (for example "FACE" yields FACE), nulls
            // are dropped, and the rest go through valueOf. One unparsable entry or unknown name
            // throws, and the catch returns an empty list rather than a partial one.
            configs.map {
                JSON.parseObject(it, String::class.java)
            }.filterNotNull().map {
                LoginType.valueOf(it)
            }
        } catch (e: Exception) {
            AccountLogger.logException(TAG, "getOldLoginTypes json error", e)
            emptyList()
        }
    }

    private fun createLoginRouter(type: LoginType): LoginRouter {
        // The when has no else branch and covers every LoginType, so adding a constant requires a
        // new router branch here.
        return when (type) {
            LoginType.REF -> RefLoginRouter()
            LoginType.CUSTOM -> CustomLoginRouter()
            LoginType.CUSTOM_H5 -> CustomH5LoginRouter()
            LoginType.FACE -> FaceLoginRouter()
            LoginType.CA -> CaLoginRouter()
        }
    }

}
