/*
 * Decides which open APIs a bundle may call and answers through a callback. When the plugin
 * starts, it installs a network interceptor and loads plugin mappings on the IO pool. For each
 * check request, APIs that the manager's filter leaves out are passed, and the rest come from a
 * per-bundle cache. Anything the cache lacks is fetched from the server on the IO pool. The
 * server's answer is merged with the earlier results, reported, and then cached for the bundle.
 */
package com.alibaba.android.taurus.extension.open.auth

import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.android.rimet.extension.openapi.auth.AuthHandler
import com.alibaba.android.rimet.extension.openapi.auth.model.ApiAuthInfo
import com.alibaba.android.taurus.extension.open.auth.model.ApiAuthResponse
import com.alibaba.android.taurus.extension.open.net.OpenApiNetInterceptor
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.network.NetworkService
import java.lang.ref.WeakReference

@RegisterPlugin(value = "native_open_api_auth_handler")
open class NativeOpenApiAuthHandler : AuthHandler {

    override fun onStart() {
        val networkService = BundlePlatform.getService(
            NetworkService::class.java
        )
        networkService?.addInterceptor(OpenApiNetInterceptor())
        // Plugin loading runs in the background, so onStart returns before the mappings are ready.
        ThreadPool.getInstance().ioPool.execute(Runnable {
            BundleMappingManager.getInstance().loadPlugins()
        })
    }

    /**
     * Example: with apiNames [a, b, c], if the filter returns [b, c], then a is passed at once. If
     * the cache holds b, only c is fetched from the server.
     */
    override fun checkApiAuth(
        bundleId: String,
        apiNames: List<String>,
        callback: ApiCallback<List<ApiAuthInfo>>
    ) {
        val needCheckApis: List<String>? = OpenApiAuthManger.getInstance().filterApis(apiNames)
        // A null or empty filter result passes every requested API, and the bundleId is not looked
        // at on this path.
        if (needCheckApis == null || needCheckApis.isEmpty()) {
            callback.onSuccess(buildAuthInfos(apiNames, true))
            return
        }
        // The bundleId is required only once some API actually needs checking.
        if (TextUtils.isEmpty(bundleId)) {
            callback.onException("2", "bundleId is empty!")
            return
        }
        val apiAuthInfos: ArrayList<ApiAuthInfo> = ArrayList<ApiAuthInfo>()
        val leftApis: MutableList<String> = ArrayList<String>()
        for (api in apiNames) {
            if (!needCheckApis.contains(api)) {
                leftApis.add(api)
            }
        }
        apiAuthInfos.addAll(buildAuthInfos(leftApis, true))

        // 先查询当前应用的权限缓存
        val nativeApiAuthInfos =
            OpenApiAuthManger.getInstance().getNativeApiAuthInfos(bundleId, needCheckApis)
        apiAuthInfos.addAll(nativeApiAuthInfos)


        //查询剩下的API权限
        val leftApiList: MutableList<String> = ArrayList<String>()
        // This keeps every requested name that has no result yet from the pass-through or cache
        // step, in the order of apiNames.
        for (api in apiNames) {
            if (!apiAuthInfos.map { it.name }.contains(api)) {
                leftApiList.add(api)
            }
        }

        //所有的都去过权限缓存，直接返回
        if (leftApiList.isEmpty()) {
            callback.onSuccess(apiAuthInfos)
            return
        }

        //查询开放Api权限
        val weakReference = WeakReference<ApiCallback<List<ApiAuthInfo>>?>(callback)
        ThreadPool.getInstance().ioPool.execute(Runnable {
            try {
                val fetchAuthApisResp: BaseServiceResponse<ApiAuthResponse> =
                    OpenAuthApi.fetchAuthApis(bundleId, null, leftApiList)
                // Results are delivered on the IO thread, not the caller's thread. The same error
                // is reported for a failed response and for any exception thrown inside this
                // block.
                if (fetchAuthApisResp.isSuccess()) {
                    val fetchAuthApis = fetchAuthApisResp.getData()
                    apiAuthInfos.addAll(fetchAuthApis.nativeApi)
                    //通知结果
                    val callbackTmp = weakReference.get()
                    if (callbackTmp != null) {
                        callbackTmp.onSuccess(apiAuthInfos)
                    }
                    // The cache is written only after the callback has been notified, and only for
                    // what the server returned in this call.
                    OpenApiAuthManger.getInstance()
                        .setNativeApiAuthInfos(bundleId, fetchAuthApis.nativeApi)
                } else {
                    weakReference.get()?.onException("3", "check permission failed!")
                }
            } catch (e: Exception) {
                weakReference.get()?.onException("3", "check permission failed!")
            }
        })
    }

    /**
     * Every name in the list gets one ApiAuthInfo with the same validateResult, so an empty list
     * gives an empty result.
     */
    private fun buildAuthInfos(apis: List<String>, result: Boolean): List<ApiAuthInfo> {
        var authInfos: MutableList<ApiAuthInfo> = ArrayList<ApiAuthInfo>()
        for (tmp in apis) {
            val authInfo = ApiAuthInfo()
            authInfo.name = tmp
            authInfo.validateResult = result
            authInfos.add(authInfo)
        }
        return authInfos
    }
}
