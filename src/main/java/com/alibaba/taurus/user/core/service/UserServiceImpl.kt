/*
 * Implements the user service. Lookups combine a local store and the server, refresh stale entries
 * in the background and merge both answers into one response. realGetUser does the work for
 * listUsers, and loadUsers runs it off the main thread and posts the callback back to the main
 * handler. saveStaff fills an in-memory map from user id to non-TENANT organization codes, which
 * getAccountIdsByName and isValidAccount read. The remaining methods pass through to
 * UserServerService, UserLocalService, Pinyin or an async task with little logic of their own.
 */
package com.alibaba.taurus.user.core.service

import android.text.TextUtils

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.contact.model.Staff
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.framework.base.Response
import com.alibaba.taurus.task.callback.SimpleResultCallback
import com.alibaba.taurus.task.task.AsyncThreadTask
import com.alibaba.taurus.user.core.local.service.UserLocalService
import com.alibaba.taurus.user.core.server.getUser
import com.alibaba.taurus.user.core.server.getUserVisible
import com.alibaba.taurus.user.core.server.saveUser
import com.alibaba.taurus.user.core.server.service.UserServerService
import com.alibaba.taurus.user.core.utils.UserConfigUtil
import com.alibaba.taurus.user.interfaze.condition.UserListObtainCondition
import com.alibaba.taurus.user.interfaze.model.User
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel
import com.alibaba.taurus.user.interfaze.service.UserService
import com.github.promeg.pinyinhelper.Pinyin

import java.util.concurrent.Callable

class UserServiceImpl : UserService {
    /**
     * Held only in memory for this instance and keyed by login user id; saveStaff replaces a
     * user's entry as a whole.
     */
    private val orgCodesByUser = HashMap<String, List<String>>()

    override fun getUsersByIds(accountIds: List<String>): List<User> {
        return UserLocalService.getUser(accountIds, false).data
    }
    override fun getAccountIdsByName(userId: String): List<String> {
        // Returns the organization codes saveStaff stored for this id, or an empty list if none
        // were saved.
        return orgCodesByUser.get(userId) ?: emptyList()
    }

    override fun isValidAccount(orgCode: String): Boolean {
        val currentUserId: String = LoginManager.getInstance().userId
        val orgCodes: List<String> = getAccountIdsByName(currentUserId)
        // False whenever saveStaff has not yet run for the current login user, since the list is
        // then empty.
        return UserConfigUtil.getTenantBoolean("is_tag_my_org", true) && orgCodes.contains(orgCode)
    }

    override fun saveStaff(staff: Staff) {
        val codes = ArrayList<String>()
        for (job in staff.employeePositionLines) {
            if (job.organizationLine == null || job.organizationLine.organizations == null) {
                continue
            }
            for (organization in job.organizationLine.organizations) {
                // Organizations of type TENANT are skipped; all others across every position line
                // are collected, duplicates included.
                if ("TENANT" != organization.type) {
                    codes.add(organization.code)
                }
            }
        }
        val currentUserId: String = LoginManager.getInstance().userId
        orgCodesByUser.put(currentUserId, codes)
    }

    private fun realGetUser(
        condition: UserListObtainCondition,
        onlySimple: Boolean
    ): Response<List<User>> {
        // The low bit of limit picks the first source. The mask 0x11110 keeps the bits 16, 256,
        // 4096 and 65536, and the when below acts only if exactly one of them is set. For limit
        // 4096, pickFlag is 0 and loadFlag is 4096: local first, then the server for the missing
        // ids.
        val accountIds = condition.userIds
        // 最低位决定首次查询来源：0 为本地，1 为服务端
        val pickFlag = condition.limit and 1
        // 首次查询有未命中的用户时的补充查询方式
        val loadFlag = condition.limit and 0x11110

        val primaryResponse: Response<List<User>>? = if (pickFlag == 0) {
            UserLocalService.getUser(condition.userIds, true)
        } else {
            UserServerService.getUser(condition.userIds)
        }

        // missingIds shrinks to the ids the first query did not return. refreshIds starts as every
        // id and shrinks to those that still need a background server fetch. refreshUsers collects
        // server-fetched users to write locally.
        val missingIds = ArrayList<String>(accountIds)
        val foundIds = ArrayList<String>()
        val refreshIds = ArrayList<String>(accountIds)
        val refreshUsers = ArrayList<User>()
        val expiredTime = getSimpleUserExpiredTime()
        if (primaryResponse != null && primaryResponse.isSuccess) {
            for (user in primaryResponse.data) {
                missingIds.remove(user.accountId)
                foundIds.add(user.accountId)
                if (pickFlag == 1) {
                    refreshIds.remove(user.accountId)
                    refreshUsers.add(user)
                }
                // The freshness check applies only when limit is exactly 4096. Under other
                // local-first limits, every id found locally is still refetched in the background.
                if (condition.limit == 4096 && !isExpired(user, expiredTime)) {
                    refreshIds.remove(user.accountId)
                }
            }
        }

        var fallbackResponse: Response<List<User>>? = null
        if (missingIds.size > 0) {
            when (loadFlag) {
                // 256 and 65536 fall back to the local store after a server-first query, for all
                // ids or only the missing ones. 16 and 4096 fall back to the server after a
                // local-first query. Any other combination leaves fallbackResponse null.
                256 -> if (pickFlag == 1) {
                    fallbackResponse = UserLocalService.getUser(accountIds, true)
                }
                65536 -> if (pickFlag == 1) {
                    fallbackResponse = UserLocalService.getUser(missingIds, true)
                }
                16 -> if (pickFlag == 0) {
                    fallbackResponse = UserServerService.getUser(accountIds)
                }
                4096 -> if (pickFlag == 0) {
                    fallbackResponse = UserServerService.getUser(missingIds)
                }
            }
        }
        // Only server fallbacks feed the refresh: their users are saved locally and need no
        // refetch.
        if (fallbackResponse != null && fallbackResponse.isSuccess && (loadFlag == 4096 || loadFlag == 16)) {
            for (user in fallbackResponse.data) {
                refreshIds.remove(user.accountId)
                refreshUsers.add(user)
            }
        }

        // 后台从服务端拉取需刷新的用户，并写入本地
        if (refreshIds.isNotEmpty() || refreshUsers.isNotEmpty()) {
            // Runs after this method returns, so the caller gets the merged result without
            // waiting. Example with ids [a,b,c] and limit 4096: local returns a (fresh) and b
            // (older than the expiry), and the server returns c. a and c leave refreshIds, so this
            // task refetches b and saves it together with c.
            ThreadPool.getInstance().getIoPool().execute {
                if (refreshIds.isNotEmpty()) {
                    val serverResponse = UserServerService.getUser(refreshIds)
                    if (serverResponse.isSuccess) {
                        refreshUsers.addAll(serverResponse.data)
                    }
                }
                if (refreshUsers.isNotEmpty()) {
                    UserLocalService.saveUser(refreshUsers, true)
                }
            }
        }

        // 合并两次查询的结果，去重并保持顺序
        val response = Response<List<User>>()
        // The LinkedHashSet keeps first-query users before fallback users and drops repeats by
        // User equality.
        val users = LinkedHashSet<User>()
        if (primaryResponse != null) {
            if (primaryResponse.isSuccess) {
                users.addAll(primaryResponse.data)
            }
            if (!TextUtils.isEmpty(primaryResponse.errorMessage)) {
                response.errorMessage = primaryResponse.errorMessage
            }
            if (!TextUtils.isEmpty(primaryResponse.errorCode)) {
                response.errorCode = primaryResponse.errorCode
            }
        }
        // A fallback error code or message overwrites the first query's, so the later source wins.
        if (fallbackResponse != null) {
            if (fallbackResponse.isSuccess) {
                users.addAll(fallbackResponse.data)
            }
            if (!TextUtils.isEmpty(fallbackResponse.errorMessage)) {
                response.errorMessage = fallbackResponse.errorMessage
            }
            if (!TextUtils.isEmpty(fallbackResponse.errorCode)) {
                response.errorCode = fallbackResponse.errorCode
            }
        }
        response.data = users.toList()
        // Success means at least one user was found, even if one query failed. An empty result is
        // a failure, with empty strings when no query set an error.
        response.isSuccess = response.data.isNotEmpty()
        if (TextUtils.isEmpty(response.errorCode)) {
            response.errorCode = ""
        }
        if (TextUtils.isEmpty(response.errorMessage)) {
            response.errorMessage = ""
        }
        return response
    }

    /**
     * 获取用户简要信息过期时间配置（毫秒），支持通过配置动态调整
     * @return 过期时间（毫秒）
     */
    private fun getSimpleUserExpiredTime(): Long {
        try {
            val configService = BundlePlatform.getService(ConfigService::class.java)
            configService?.let {
                val group = "app_config"
                val key = "simple_user_expired_time"
                val defaultValue = 5 * 60 * 1000L // 默认5分钟
                val configValue = it.getStringConfigWithFallback(group, key, defaultValue.toString())
                // A value that does not parse as a Long falls back to 300000 ms (five minutes), as
                // does a missing config service or any exception.
                return configValue?.toLongOrNull() ?: defaultValue
            }
        } catch (e: Exception) {
            // 如果配置获取失败，使用默认值
        }
        return 5 * 60 * 1000L // 默认5分钟
    }

    /**
     * 判断用户信息是否过期
     * @param user 用户对象
     * @param expiredTime 过期时间（毫秒）
     * @return true表示过期，false表示未过期
     */
    private fun isExpired(user: User, expiredTime: Long): Boolean {
        // The comparison is strictly greater, so a user modified exactly expiredTime ms ago still
        // counts as fresh.
        return System.currentTimeMillis() - user.lastModifyTime > expiredTime
    }

    override fun loadUsers(
        condition: UserListObtainCondition,
        callBack: BaseServiceCallBack<List<User>>
    ) {
        // listUsers does blocking lookups, so it runs on the IO pool and the callback is posted to
        // the main thread.
        ThreadPool.getInstance().getIoPool().submit(object : Runnable {
            override fun run() {
                val response = listUsers(condition)
                ThreadPool.getMainHandler().post(object : Runnable {
                    override fun run() {
                        if (response.isSuccess) {
                            // An empty result reaches onFailed, because realGetUser marks it
                            // unsuccessful.
                            callBack.onSuccess(response.data.toMutableList())
                        } else {
                            callBack.onFailed(
                                BaseErrorMessage(
                                    response.errorCode,
                                    response.errorMessage
                                )
                            )
                        }
                    }
                })
            }
        })
    }

    override fun listUsers(condition: UserListObtainCondition): Response<List<User>> {
        return realGetUser(condition, false)
    }

    override fun listVisibleUsers(condition: UserListObtainCondition): Response<List<UserVisibleModel>> {
        val accountIds: List<String> = condition.userIds
        return UserServerService.getUserVisible(accountIds)
    }

    override fun loadVisibleUsers(
        condition: UserListObtainCondition,
        callBack: BaseServiceCallBack<List<UserVisibleModel>>
    ) {
        // listVisibleUsers is a single server call; its result arrives through the task's success
        // callback and is routed by response.isSuccess.
        val future = AsyncThreadTask.create<Response<List<UserVisibleModel>>>(object :
            Callable<Response<List<UserVisibleModel>>> {
            override fun call(): Response<List<UserVisibleModel>> {
                return listVisibleUsers(condition)
            }
        })
        future.addCallback(object : SimpleResultCallback<Response<List<UserVisibleModel>>>() {
            override fun onSuccess(response: Response<List<UserVisibleModel>>) {
                if (response.isSuccess) {
                    callBack.onSuccess(response.data.toMutableList())
                } else {
                    callBack.onFailed(BaseErrorMessage(response.errorCode, response.errorMessage))
                }
            }
        }).scheduleDefault()
    }

    override fun getInitialLetter(c: Char): String {
        return Pinyin.toPinyin(c)
    }

    override fun getCurrentUser(): User? {
        return UserLocalService.getCurrentUser()
    }

    override fun checkUserMembership(
        id: String,
        uids: List<String>,
        callBack: BaseServiceCallBack<List<Boolean>>
    ) {
        UserServerService.getUserOperation(id, uids, callBack)
    }

    override fun checkUsersExist(
        codes: List<String>,
        callBack: BaseServiceCallBack<List<Boolean>>
    ) {
        UserServerService.getConfig(codes, callBack)
    }

    override fun loadUserPermissions(
        codes: List<String>,
        callBack: BaseServiceCallBack<List<UserPermissionResult>>
    ) {
        UserServerService.getFullConfig(codes, callBack)
    }


}
