/*
 * Answers JS API permission checks for a bundle by combining three sources. APIs that
 * OpenApiAuthManger's filter does not return are granted outright, and results already cached for
 * the bundle come from the manager. Whatever is still unresolved is fetched through OpenAuthApi on
 * the IO pool. The callback runs on the calling thread when nothing needs fetching and on a pool
 * thread otherwise. Fetched results are cached for the bundle after the callback is notified.
 */
package com.alibaba.android.taurus.extension.open.auth

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo
import com.alibaba.dinggov.util.ThreadPool
import java.lang.ref.WeakReference

/**
 * Js接口鉴权实现
 */
class JsOpenApiAuthHandler : AuthHandler {

    override fun onStart() {}

    override fun checkApiAuth(bundleId: String, apiNames: MutableList<String>, callback: ApiCallback<MutableList<ApiAuthInfo>>) {
        val checkedApis = OpenApiAuthManger.getInstance().filterApis(apiNames)
        // When the filter returns nothing, every requested API is granted, and no bundle id is
        // needed.
        if (checkedApis == null || checkedApis.isEmpty()) {
            callback.onSuccess(buildAuthInfos(apiNames, true))
            return
        }
        // Filtered APIs are looked up and fetched by bundle id, so an empty id fails with code "2"
        // before any lookup.
        if (TextUtils.isEmpty(bundleId)) {
            callback.onException("2", "bundleId is empty!")
            return
        }

        val apiAuthInfos = ArrayList<ApiAuthInfo>()
        val apisToCheck = ArrayList<String>()
        apiNames.forEach {
            if (!checkedApis.contains(it)) {
                apisToCheck.add(it)
            }
        }
        apiAuthInfos.addAll(buildAuthInfos(apisToCheck, true))
        val checkedApiInfos = OpenApiAuthManger.getInstance().getJsApiAuthInfos(bundleId, checkedApis)
        apiAuthInfos.addAll(checkedApiInfos)

        val unCheckedApis = ArrayList<String>()
        // For example, a request for [a, b, c] with filter [b, c] and only b cached grants a,
        // takes b from the cache and leaves c to be fetched.
        apiNames.forEach { name ->
            if (!apiAuthInfos.map { it.name }.contains(name)) {
                unCheckedApis.add(name)
            }
        }

        if (unCheckedApis.isEmpty()) {
            callback.onSuccess(apiAuthInfos)
        } else {
            // The callback is held weakly, so its owner can be collected during the fetch. If the
            // owner is gone, the result is dropped, but a successful reply is still cached.
            val weakReference = WeakReference(callback)
            ThreadPool.getInstance().ioPool.execute(Runnable {
                try {
                    val reply = OpenAuthApi.fetchAuthApis(bundleId, unCheckedApis, null)
                    if (reply.isSuccess) {
                        val responseContent = reply.data
                        apiAuthInfos.addAll(responseContent.jsApi)
                        weakReference.get()?.onSuccess(apiAuthInfos)
                        OpenApiAuthManger.getInstance().setJsApiAuthInfos(bundleId, responseContent.jsApi)
                    } else {
                        // A failed reply and any thrown exception both report code "3" with the
                        // same message.
                        weakReference.get()?.onException("3", "check permission failed!")
                    }
                } catch (e: Exception) {
                    weakReference.get()?.onException("3", "check permission failed!")
                }
            })
        }
    }

    private fun buildAuthInfos(apiNames: List<String>, checkResult: Boolean): MutableList<ApiAuthInfo> {
        val idApiAuthInfos: MutableList<ApiAuthInfo> = ArrayList()
        apiNames.forEach {
            val apiAuthInfo = ApiAuthInfo()
            apiAuthInfo.name = it
            apiAuthInfo.validateResult = checkResult
            idApiAuthInfos.add(apiAuthInfo)
        }
        return idApiAuthInfos
    }
}
