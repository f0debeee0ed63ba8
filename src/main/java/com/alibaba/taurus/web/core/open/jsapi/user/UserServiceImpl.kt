/*
 * Answers the getSimpleUserInfoList web call by looking up users by account id. process validates
 * the request and routes it to getUserList. getUserList takes the UserService from BundlePlatform
 * and queries it on the shared IO pool. Each returned User becomes a SimpleUser and then a
 * fastjson object in the array sent to the callback, so the callback runs later on a pool thread,
 * after process has already returned true.
 */
package com.alibaba.taurus.web.core.open.jsapi.user

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.im.base.IMMediaService
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.service.UserService
import com.alibaba.taurus.web.jsapi.JsApiCallBack
import com.alibaba.taurus.web.jsapi.JsApiContext
import com.alibaba.taurus.web.jsapi.JsApiService
import com.alibaba.taurus.web.model.WebLogger
import java.io.Serializable

/**
 * User 服务
 */

class UserServiceImpl : JsApiService {
    /**
     * Flat copy of a User holding only the fields sent back to the page; each string defaults to
     * "" so the JSON carries no nulls.
     */
    private class SimpleUser : Serializable {
        var accountId: String = ""
        var notExist: Boolean = false
        var name: String = ""
        var nameFullPinyin: String = ""
        var avatar: String = ""
        var memo: String = ""

        fun convert(): JSONObject {
            val res = JSONObject()
            res.put("accountId", this.accountId)
            res.put("notExist", this.notExist)
            res.put("name", this.name)
            res.put("nameFullPinyin", this.nameFullPinyin)
            res.put("avatar", this.avatar)
            res.put("memo", this.memo)
            return res
        }

        companion object {
            fun fromUser(user: User): SimpleUser {
                val simpleUser = SimpleUser()
                simpleUser.accountId = user.accountId ?: ""
                // Inverts exist, so a user the service reports as not existing gets notExist =
                // true.
                simpleUser.notExist = !user.exist
                simpleUser.name = user.name ?: ""
                simpleUser.nameFullPinyin = user.nameFullPinyin ?: ""
                // The avatar is replaced by IMMediaService's local media path for it, or by ""
                // when that service is absent or returns null.
                simpleUser.avatar = BundlePlatform.getService(IMMediaService::class.java)?.getLocalMediaPath(user.avatar) ?: ""
                simpleUser.memo = user.memo ?: ""
                return simpleUser
            }

            /**
             * Keeps the order of users; the array is created with the list size as its capacity.
             */
            fun toJsonArray(users: List<User>): JSONArray {
                val simpleUserList = users.map { SimpleUser.fromUser(it) }.map { it.convert() }
                val res = JSONArray(simpleUserList.size)
                for (item in simpleUserList) {
                    res.add(item)
                }
                return res
            }
        }
    }

    companion object {
        private const val TAG = "UserServiceImpl"
        private const val GET_SIMPLE_USER_INFO_LIST = "getSimpleUserInfoList"
    }

    override fun process(apiName: String?, context: JsApiContext?, callBack: JsApiCallBack?): Boolean {
        // An empty name or a null context also sends "3" to the callback, while an unknown API
        // name just returns false.
        if (TextUtils.isEmpty(apiName) || context == null) {
            callBack?.onSuccessString("3")
            return false
        }

        return when (apiName) {
            GET_SIMPLE_USER_INFO_LIST -> getUserList(context, callBack)
            else -> false
        }
    }

    override fun getApiNameList(): List<String>? {
        return mutableListOf(GET_SIMPLE_USER_INFO_LIST)
    }

    private fun getUserList(context: JsApiContext, callBack: JsApiCallBack?): Boolean {
        val userService = BundlePlatform.getService(UserService::class.java)
        // Without a UserService the call fails at once with "3" and false, before any work is
        // queued.
        if (userService == null) {
            callBack?.onSuccessString("3")
            return false
        }

        ThreadPool.getInstance().ioPool.execute(object : Runnable {
            override fun run() {
                try {
                    // Reads "accountIdList" from the params as strings; any exception from here
                    // on, including one from reading the list or from the query, is caught below
                    // and reported as "3".
                    val accountIdList = context.params.getJSONArray("accountIdList").toJavaList(String::class.java)
                    val conditionBuilder = UserListObtainCondition.Builder()
                        .setUserIds(accountIdList)
                        .setLimit(4096)
                    val mRefreshToken: String? = LoginManager.getInstance().refreshToken
                    val response = userService.listUsers(conditionBuilder.setKeyword(mRefreshToken).build())
                    // On a failed response the page gets code "9" with the service's error
                    // message.
                    if (response.isSuccess) {
                        val userList = response.data as List<User>
                        val jsonArray = SimpleUser.toJsonArray(userList)
                        callBack?.onSuccessObject(jsonArray)
                    } else {
                        callBack?.onError("9", response.errorMessage)
                    }
                } catch (e: Exception) {
                    WebLogger.infoWithThrowable(TAG, "", e)
                    callBack?.onSuccessString("3")
                }
            }
        })
        return true
    }
}
