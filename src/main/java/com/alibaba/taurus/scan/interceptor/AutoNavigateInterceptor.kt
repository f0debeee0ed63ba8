/*
 * Navigates straight to a scanned result when it parses as a supported URI. Each query parameter
 * is copied into a Bundle as a string. The URI and Bundle then go to the platform NavService if
 * one is registered, otherwise to an ARouter postcard built from the same URI. Empty results are
 * ignored, and any exception while parsing or routing is logged rather than rethrown.
 */
package com.alibaba.taurus.scan.interceptor

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.navigation.NavService
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.dinggov.util.UrlUtil
import com.alibaba.taurus.scan.ResultStrategy

/**
 * description: 自动跳转的拦截器，优先级为0，权限比较高
 */
class AutoNavigateInterceptor(context: Context) : FinalInterceptor(context) {

    public override fun handleResult(result: String) {
        if (!TextUtils.isEmpty(result)) {
            try {
                val uri = Uri.parse(result)
                // An unsupported scheme stops here after logging the raw result, so nothing is
                // routed.
                if (!isSupportedUri(uri)) {
                    GDLogUtil.error("TAURUS_SCAN", strategy, "non support scheme:$result")
                    return
                }
                val paramNameSet = uri.queryParameterNames
                val param = Bundle()
                //param
                for (key in paramNameSet) {
                    param.putString(key, uri.getQueryParameter(key))
                }
                //router
                val service = BundlePlatform.getService(NavService::class.java)
                if (service != null) {
                    service.navigateWithBundle(context, uri, param)
                } else {
                    val postcard = ARouter.getInstance().build(uri)
                    postcard.with(param)
                    postcard.navigation(context)
                }
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable("TAURUS_SCAN", strategy, "", e)
            }

        }
    }

    override val strategy: String
        get() = autoRedirectStrategy

    /**
     * 判断是否为合法网络链接
     *
     * @param uri
     * @return true 表示合法，false 表示非法
     */
    private fun isSupportedUri(uri: Uri?): Boolean {
        // The http, https and dinggov schemes pass outright, and anything else is decided by
        // UrlUtil.isValidUri; a null uri fails all three scheme checks.
        return "http" == uri?.scheme
                || "https" == uri?.scheme
                || "dinggov" == uri?.scheme
                || UrlUtil.isValidUri(uri)

    }

    override val mode: Int
        get() = 1

    companion object {

        /**
         * @return return 直接跳转的策略名称
         */
        val autoRedirectStrategy: String = ResultStrategy.AUTO_REDIRECT.strategy
    }
}
