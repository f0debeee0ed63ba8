/*
 * Queries the user RPC service for user profiles and visibility records by account id, and for ACL
 * operation checks and permission configs. The two lookup methods block the caller until they have
 * a result. For profiles, fewer than 100 ids go out as one synchronous request. Larger profile
 * lists, and every visibility list, are split into 100-id chunks that run asynchronously; their
 * results are collected in a CopyOnWriteArrayList while the caller waits on a CountDownLatch. The
 * permission methods are asynchronous: they parse a JSON string reply into a list aligned with the
 * requested codes and hand it to the caller's callback.
 */
package com.alibaba.taurus.user.core.server.service

import android.text.TextUtils
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseErrorMessage
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.framework.base.Response
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.network.ServiceCallBack
import com.alibaba.taurus.user.core.server.model.UserBaseBean
import com.alibaba.taurus.user.core.utils.UserLogUtils
import com.alibaba.taurus.user.interfaze.model.UserPermissionResult
import com.alibaba.taurus.user.interfaze.model.UserVisibleModel
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 *  用户信息中心(基础)服务
 */
internal object UserServerService {

    const val TAG = "UserServerService"

    /**
     * 通过服务查询用户信息列表
     *  - /rpc/fusion/client/listGovSimpleUserByIds
     */
    fun getUserListByServer(accountIds: List<String>): Response<List<UserBaseBean>> {
        val responseData = Response<List<UserBaseBean>>()
        // An empty input returns the freshly built Response untouched, with no request and no log
        // line.
        if (accountIds.isEmpty()) {
            return responseData
        }
        UserLogUtils.logInfo(TAG, "accountIds size -> " + accountIds.size)
        // 单个请求 ids < 100 直接请求接口，否则分段 -> 100 个 ids为1个请求块,异步请求
        return if (accountIds.size < 100) {
            fetchUserListSync(accountIds)
        } else {
            // Chunk callbacks may arrive on other threads and append concurrently, so a
            // copy-on-write list collects the users.
            val userList = CopyOnWriteArrayList<UserBaseBean>()
            // 请求块数量计算
            val sliceCount = accountIds.size / 100 + (if (accountIds.size % 100 == 0) 0 else 1) // 100个账号为1个请求块
            // Every chunk counts the latch down exactly once, on success, on error, or when it has
            // no ids after filtering, so the wait can end before the timeout.
            val countDownLatch = CountDownLatch(sliceCount)
            val startRequestTime = System.currentTimeMillis()
            for (i in 0 until sliceCount) {
                // For 250 ids the ranges are [0,100), [100,200) and [200,250); coerceAtMost keeps
                // the last end inside the list. Empty ids are then removed.
                val subList = accountIds.subList(i * 100, (i * 100 + 100).coerceAtMost(accountIds.size))
                    .filterNot { TextUtils.isEmpty(it) }
                if (subList.isEmpty().not()) {
                    getUserListByServerOnce(subList, object : BaseServiceCallBack<List<UserBaseBean>> {
                        override fun onSuccess(results: List<UserBaseBean>?) {
                            results?.let {
                                userList.addAll(it)
                            }
                            countDownLatch.countDown()
                        }

                        override fun onError(error: BaseErrorMessage?) {
                            // Each failing chunk overwrites the error fields, so only the last
                            // failure to arrive is kept, while users from other chunks are still
                            // returned.
                            responseData.errorCode = error?.errorCode
                            responseData.errorMsg = error?.errorMsg
                            countDownLatch.countDown()
                            UserLogUtils.logError(TAG, "getUserListByServerOnce onError -> " + error?.errorMsg)
                        }
                    })
                } else {
                    countDownLatch.countDown()
                }

            }
            // 给每个请求块等待最大3秒
            val maxTimeOut = sliceCount * 3000L
            try {
                // Blocks the calling thread. If the time runs out, the method continues with
                // whatever chunks have finished, and later callbacks may still append to the list.
                countDownLatch.await(maxTimeOut, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable(
                    "User",
                    TAG,
                    "getUserListByServer:",
                    e
                )
            }

            val endTime = System.currentTimeMillis()
            UserLogUtils.logInfo(TAG, "getUserListByServer cost time -> " + (endTime - startRequestTime))
            // Chunks are appended in completion order, so the ids are in request order within a
            // chunk but not across chunks.
            responseData.data = userList
            // Success depends only on whether any user was collected, not on the error fields set
            // above.
            responseData.success = responseData.data.isNotEmpty()
            responseData
        }
    }

    /**
     * 同步请求
     */
    private fun fetchUserListSync(list: List<String>): Response<List<UserBaseBean>> {
        val builder = NetworkRequest.Builder()
            .setPath("/rpc/fusion/client/listGovSimpleUserByIds")
        builder.addParamValues("vieweeAccountIds", list)
        builder.setResultType("List")
        val networkService =
            BundlePlatform.getService(NetworkService::class.java)
        // The non-null assertion throws if no NetworkService is registered. The reply's data is
        // untyped and is cast to a list of UserBaseBean below.
        val response = networkService!!.sendSync<Any>(
            builder.build(),
            UserBaseBean::class.java
        )
        val result = Response<List<UserBaseBean>>()
        // Success mirrors the network response, even when the returned list later turns out to
        // match no requested id.
        result.success = response.isSuccess
        val data = response.data as List<UserBaseBean>?

        if (data != null) {
            val returnList: MutableList<UserBaseBean> = ArrayList()
            // For each requested id the first server entry with that accountId is added. Ids with
            // no match are dropped, and a repeated id yields the same user twice.
            list.forEach { accountId ->
                data.find { it.accountId == accountId }?.apply {
                    returnList.add(this)
                }
            }
            result.data = returnList //做顺序重排
        }
        return result
    }

    /**
     * 异步请求
     */
    private fun getUserListByServerOnce(accountIds: List<String>, back: BaseServiceCallBack<List<UserBaseBean>>) {
        val builder = NetworkRequest.Builder()
            .setPath("/rpc/fusion/client/listGovSimpleUserByIds")
        builder.addParamValues("vieweeAccountIds", accountIds)
        builder.setResultType("List")
        val networkService =
            BundlePlatform.getService(NetworkService::class.java)
        networkService!!.sendAsync(
            builder.build(),
            UserBaseBean::class.java,
            object : BaseServiceCallBack<List<UserBaseBean>> {

                override fun onSuccess(results: List<UserBaseBean>?) {
                    // A null result is delivered as an empty list, so the caller's onSuccess
                    // always receives a non-null list.
                    results?.let { resultList ->
                        val returnList: MutableList<UserBaseBean> = ArrayList()
                        accountIds.forEach { accountId ->
                            resultList.find { it.accountId == accountId }?.apply {
                                returnList.add(this)
                            }
                        }
                        back.onSuccess(returnList)
                    } ?: back.onSuccess(emptyList())
                }

                override fun onError(error: BaseErrorMessage?) {
                    // Errors are forwarded unchanged; the caller's error handler counts down its
                    // latch.
                    back.onError(error)
                }
            }
        )
    }

    /**
     * 通过服务查询用户隐私列表
     *  - /rpc/fusion/listSimpleVisibilityUserByIds
     */
    fun getUserVisibleListByServer(accountIds: List<String>): Response<List<UserVisibleModel>> {
        // Unlike the user lookup, this method always uses chunked asynchronous requests, whatever
        // the list size.
        val mResult = Response<List<UserVisibleModel>>()
        val userList: MutableList<UserVisibleModel> = CopyOnWriteArrayList()
        // An empty list gives 0 chunks and a latch of 0, so the await returns at once with an
        // empty list and success false.
        val sliceCount = accountIds.size / 100 + if (accountIds.size % 100 == 0) 0 else 1 // 100个账号为1个请求块
        val countDownLatch = CountDownLatch(sliceCount)
        for (i in 0 until sliceCount) {
            val subList = accountIds.subList(i * 100, (i * 100 + 100).coerceAtMost(accountIds.size))
                .filterNot { TextUtils.isEmpty(it) }
            if (subList.isEmpty().not()) {
                getUserVisibleListOnce(subList, object : BaseServiceCallBack<List<UserVisibleModel>> {
                    override fun onSuccess(results: List<UserVisibleModel>?) {
                        // Both branches count down, so a null result still releases the wait.
                        results?.let { resultList ->
                            userList.addAll(resultList)
                            countDownLatch.countDown()
                        } ?: countDownLatch.countDown()
                    }

                    override fun onError(error: BaseErrorMessage?) {
                        // As in the user lookup, the last chunk error to arrive wins and does not
                        // change how success is computed.
                        mResult.errorCode = error?.errorCode
                        mResult.errorMsg = error?.errorMsg
                        countDownLatch.countDown()
                    }
                })
            } else {
                countDownLatch.countDown()
            }
        }

        // 给每个请求块等待最大3秒
        val maxTimeOut = sliceCount * 3000L
        try {
            countDownLatch.await(maxTimeOut, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            GDLogUtil.errorWithThrowable(
                "User",
                TAG,
                "getUserListByServer:",
                e
            )
        }
        mResult.data = userList
        // Success means at least one visibility record came back.
        mResult.success = mResult.data.isNotEmpty()
        return mResult
    }

    private fun getUserVisibleListOnce(
        accountIds: List<String>,
        back: BaseServiceCallBack<List<UserVisibleModel>>
    ) {
        val builder = NetworkRequest.Builder()
            .setPath("/rpc/fusion/listSimpleVisibilityUserByIds")
        // Each id is added as its own value under the same "vieweeAccountIds" key.
        for (accountId in accountIds) {
            builder.addParam("vieweeAccountIds", accountId)
        }
        builder.setResultType("List")
        val networkService =
            BundlePlatform.getService(NetworkService::class.java)
        networkService!!.sendAsync(
            builder.build(),
            UserVisibleModel::class.java,
            object : BaseServiceCallBack<List<UserVisibleModel>> {
                override fun onSuccess(results: List<UserVisibleModel>?) {
                    // Reorders results to the chunk's id order; unmatched ids are dropped and a
                    // null result becomes an empty list.
                    results?.let { resultList ->
                        val returnList: MutableList<UserVisibleModel> = java.util.ArrayList()
                        accountIds.forEach { accountId ->
                            resultList.find { it.accountId == accountId }?.apply {
                                returnList.add(this)
                            }
                        }
                        back.onSuccess(returnList)
                    } ?: back.onSuccess(emptyList())
                }

                override fun onError(error: BaseErrorMessage?) {
                    back.onError(error)
                }
            }
        )
    }

    /**
     * 查询权限操作项
     */
    fun getUserOperation(accountId: String, operationList: List<String>, callBack: BaseServiceCallBack<List<Boolean>>) {
        // The reply is expected to be a JSON object keyed by operation name. The callback gets
        // booleans in the same order as operationList.
        val builder = NetworkRequest.Builder()
            .setPath("/rpc/acl/checkOperation")

        builder.addParamValues("operationList", operationList)
        builder.addParam("targetAccountId", accountId)
        val networkService =
            BundlePlatform.getService(NetworkService::class.java)
        networkService!!.sendAsync(
            builder.build(),
            String::class.java,
            object : ServiceCallBack<String>() {
                override fun onSuccess(results: String?) {
                    try {
                        val result = ArrayList<Boolean>()
                        val jsonObject = JSON.parseObject(results)
                        operationList.forEach {
                            // fastjson's getBooleanValue returns false for an absent key, so an
                            // operation the server omits counts as not permitted.
                            result.add(jsonObject.getBooleanValue(it))
                        }
                        callBack.onSuccess(result)
                    } catch (e: Exception) {
                        UserLogUtils.logError("/rpc/acl/checkOperation", e.message)
                        callBack.onError(BaseErrorMessage("-1", e.message))
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    UserLogUtils.logError("/rpc/acl/checkOperation", error.errorMsg)
                    callBack.onError(error)
                }
            }
        )
    }

    /**
     * 查询权限全量配置 /rpc/acl/getFullConfig
     */
    fun getFullConfig(codes: List<String>, callBack: BaseServiceCallBack<List<UserPermissionResult>>) {
        // Each code must map to an object holding permissionResult and noPermissionMessage; the
        // callback gets one UserPermissionResult per code, in code order.
        val networkServiceProxy =
            BundlePlatform.getService(NetworkService::class.java)
        val builder = NetworkRequest.Builder()
            .setPath("/rpc/acl/getFullConfig")
        builder.addParamValues("codes", codes)
        networkServiceProxy!!.sendAsync(
            builder.build(),
            String::class.java,
            object : BaseServiceCallBack<String> {
                override fun onSuccess(result: String) {
                    try {
                        val permissions = ArrayList<UserPermissionResult>()
                        val jsonObject = JSON.parseObject(result)
                        // A reply that parses to null is reported as an error instead of an empty
                        // success.
                        if (jsonObject == null) {
                            callBack.onError(BaseErrorMessage("-1", "data = null"))
                            return
                        }
                        codes.forEach { item ->
                            jsonObject.getJSONObject(item)?.apply {
                                // 是否拥有权限（true: 有 false:无）
                                val permissionResult: Boolean = this.getBoolean("permissionResult")
                                // 描述文案
                                val noPermissionMessage = this.getString("noPermissionMessage")
                                permissions.add(UserPermissionResult(item, permissionResult, noPermissionMessage))
                            } ?: kotlin.run {
                                callBack.onError(BaseErrorMessage("-1", "code = null"))
                                return
                            }
                        }
                        callBack.onSuccess(permissions)
                    } catch (e: Exception) {
                        callBack.onError(BaseErrorMessage("-1", e.message))
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    UserLogUtils.logError("/rpc/acl/getFullConfig", error.errorMsg)
                    callBack.onError(error)
                }
            }
        )
    }

    /**
     * 查询code的权限配置 /rpc/acl/getConfig
     */
    fun getConfig(codes: List<String>, callBack: BaseServiceCallBack<List<Boolean>>) {
        // Both services are asserted non-null and throw synchronously if they are not registered.
        val configService = BundlePlatform.getService(ConfigService::class.java)!!
        // 该接口使用环境配置中编号 2 对应的服务地址
        val baseUrl = configService.getEnvConfig().getUrlByType(2)
        val networkServiceProxy =
            BundlePlatform.getService(NetworkService::class.java)
        val builder = NetworkRequest.Builder()
            .setBaseUrl(baseUrl)
            .setPath("/rpc/acl/getConfig")
        builder.addParamValues("codes", codes)
        networkServiceProxy!!.sendAsync(
            builder.build(),
            String::class.java,
            object : BaseServiceCallBack<String> {
                override fun onSuccess(result: String) {
                    try {
                        val permissions = ArrayList<Boolean>()
                        val jsonObject = JSON.parseObject(result)
                        if (jsonObject == null) {
                            callBack.onError(BaseErrorMessage("-1", "data = null"))
                            return
                        }
                        // Absent keys read as null and count as false. Either a JSON string "true"
                        // or a boolean true reads as "true", so {"a":"true","b":false} with codes
                        // [a, b, c] gives [true, false, false].
                        codes.forEach { item ->
                            val string = jsonObject.getString(item)
                            permissions.add(string == "true")
                        }
                        callBack.onSuccess(permissions)
                    } catch (e: Exception) {
                        UserLogUtils.logError("/rpc/acl/getConfig", e.message)
                        // A parse failure is reported with code "-1", matching the other ACL
                        // methods.
                        callBack.onError(BaseErrorMessage("-1", e.message))
                    }
                }

                override fun onError(error: BaseErrorMessage) {
                    UserLogUtils.logError("/rpc/acl/getConfig", error.errorMsg)
                    callBack.onError(error)
                }
            }
        )
    }
}
