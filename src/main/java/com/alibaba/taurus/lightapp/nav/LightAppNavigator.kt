/*
 * Routes a link string to a web page, a web app or a native page. openSafely is the public entry
 * and wraps openUrl, which tests the URL kinds in order: http(s), then Taurus web app, then Taurus
 * action. Web-app links are split into reserved query keys (appId, url, offline, type) and a
 * Bundle of the remaining parameters, then handed to WebService. Action links are sent through
 * ARouter only when isNativeExist finds a registered route for the stripped path or a degrade
 * processor accepts the full URI; otherwise a low-version toast is shown.
 */
package com.alibaba.taurus.lightapp.nav

import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.service.PretreatmentService
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.framework.plugin.PluginService
import com.alibaba.taurus.lightapp.api.utils.LightAppLogger
import com.alibaba.taurus.lightapp.impl.R
import com.alibaba.taurus.lightapp.utils.LightAppUtils
import com.alibaba.taurus.web.service.WebService
import java.util.Collections
import kotlin.jvm.JvmStatic

object LightAppNavigator {

    /**
     * Holds app type codes as mutable strings; openWebApp compares offlineType with the "type"
     * query parameter.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class AppType {
        companion object {
            var tinyAppType = "1"
            var offlineType = "2"
        }
    }

    /**
     * Any Exception raised while routing is logged and not rethrown, so callers such as the card
     * event plugin never see navigation failures.
     */
    @JvmStatic
    fun openSafely(url: String?) {
        try {
            openUrl(url)
        } catch (e: Exception) {
            LightAppLogger.logInfoWithThrowable("LightAppNavigator", "openSafely exception", e)
        }
    }

    private fun openUrl(url: String?) {
        // The first matching branch wins. A null url skips the http(s) check and is handed to the
        // LightAppUtils checks.
        if (url != null && LightAppUtils.isHttpUrl(url)) {
            LightAppLogger.logInfo("LightAppNavigator", "http(s) url")
            BundlePlatform.getService(WebService::class.java)?.closeUrl(url)
        } else if (LightAppUtils.isTaurusUrl(url)) {
            LightAppLogger.logInfo("LightAppNavigator", "web app url")
            openWebApp(url)
        } else if (LightAppUtils.isTaurusActionUrl(url)) {
            LightAppLogger.logInfo("LightAppNavigator", "native page url")
            // Navigates only after the route has been resolved, so a link this app version cannot
            // handle gives a toast instead of a failed ARouter call.
            if (isNativeExist(url)) {
                ARouter.getInstance().build(Uri.parse(url)).navigation()
            } else {
                ToastUtil.showToast(DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.lightapp_open_link_low_version_tip))
            }
        } else {
            LightAppLogger.logError("LightAppNavigator", "url not match, ignore = $url")
        }
    }

    /**
     * Example: "...?appId=123&type=2&title=Hi&x=" leaves queryMap {appId=123, type=2, title=Hi};
     * appId and type are removed, and type matches the default offlineType, so
     * openUrlWithBundle("123", Bundle{title=Hi}) is called.
     */
    private fun openWebApp(url: String?) {
        if (url != null && url.isNotEmpty()) {
            val uri = Uri.parse(url)

            val queryMap = HashMap<String, String>(1)
            uri.queryParameterNames.forEach { key ->
                val value = uri.getQueryParameter(key)
                // Null or empty values are dropped, so "x=" never reaches the Bundle; for a
                // repeated key, Uri.getQueryParameter returns only the first value.
                if (value != null && value.isNotEmpty()) {
                    queryMap[key] = value
                }
            }

            // The reserved keys are removed as they are read, so the Bundle carries only the
            // caller's extra parameters.
            val appId = queryMap["appId"]
            queryMap.remove("appId")

            val target = queryMap["url"]
            queryMap.remove("url")

            // String.toBoolean is true only for "true" in any letter case; any other value counts
            // as false.
            val extendOfflineBool = queryMap["offline"]?.toBoolean()
            queryMap.remove("offline")

            val extendAppType = queryMap["type"]
            queryMap.remove("type")

            // An appId alone is not enough; type must equal offlineType or offline must be true.
            // Otherwise the link falls through to the url check below.
            val isTinyAppOrOfflineH5 = appId.isNullOrEmpty().not() &&
                    (AppType.offlineType == extendAppType || extendOfflineBool == true)

            val bundle = Bundle()
            for (key in queryMap.keys) {
                bundle.putString(key, queryMap[key])
            }

            // When WebService is not registered, the safe calls do nothing and no page opens.
            val webService = BundlePlatform.getService(WebService::class.java)
            when {
                isTinyAppOrOfflineH5 -> {
                    if (!appId.isNullOrEmpty()) {
                        webService?.openUrlWithBundle(appId, bundle)
                    } else {
                        ToastUtil.showToast(DinggovAppContext.getApplication(),
                                "isTinyAppOrOfflineH5 = $isTinyAppOrOfflineH5,appId is invalid")
                    }
                }
                // The nested url parameter must itself be an http(s) link to be opened with the
                // extra parameters.
                LightAppUtils.isHttpUrl(target) -> {
                    if (target != null) {
                        webService?.closeUrlWithBundle(target, bundle)
                    }
                }
                else -> LightAppLogger.logError("LightAppNavigator", "invalid web app url")
            }
        } else {
            LightAppLogger.logError("LightAppNavigator", "openWebApp failed, url is empty")
        }
    }

    /**
     * 原生界面是否存在
     */
    private fun isNativeExist(url: String?): Boolean {
        if (url.isNullOrEmpty()) {
            LightAppLogger.logError("LightAppNavigator", "isNativeExist url is null")
            return false
        }
        // 处理path
        val pathUrl = getPathFromUrl(url)
        if (pathUrl.isEmpty()) {
            LightAppLogger.logError("LightAppNavigator", "pathUrl is null")
            return false
        }

        // 1.是否有Native TaurusUrl
        if (prepareNativePostcard(ARouter.getInstance().build(pathUrl))) {
            return true
        }

        // 2.是否有Native Url
        if (isDegradeProcessorsCanHandle(ARouter.getInstance().build(Uri.parse(url)))) {
            return true
        }

        return false
    }

    /**
     * A pretreatment service may veto the postcard. LogisticsCenter.completion fills in the route
     * metadata and throws when no route is registered for the path, which is reported here as
     * false.
     */
    private fun prepareNativePostcard(postcard: Postcard?): Boolean {
        if (postcard == null) {
            return false
        }

        val pretreatmentService = ARouter.getInstance().navigation(PretreatmentService::class.java)
        if (pretreatmentService != null) {
            // 预处理
            if (!pretreatmentService.onPretreatment(DinggovAppContext.getApplication(), postcard)) {
                return false
            }
        }

        try {
            LogisticsCenter.completion(postcard)
        } catch (e: Exception) {
            LightAppLogger.logInfoWithThrowable("LightAppNavigator", "not found ${postcard.path}", e)
            return false
        }

        return true
    }

    /**
     * Returns "" when the URL is not a Taurus action or has no path; otherwise removes the first
     * match of the configured pattern, which is used as a regex.
     */
    private fun getPathFromUrl(url: String?): String {
        return if (!LightAppUtils.isTaurusActionUrl(url)) {
            ""
        } else {
            val uri = Uri.parse(url)
            if (uri.path.isNullOrEmpty()) {
                ""
            } else {
                val pattern = FlavorConfigUtils.getStringConfig(R.string.taurus_path_action)
                uri.path!!.replaceFirst(pattern.toRegex(), "")
            }
        }
    }

    private fun isDegradeProcessorsCanHandle(postcard: Postcard?): Boolean {
        if (postcard == null) {
            LightAppLogger.logError("LightAppNavigator", "isDegradeProcessorsCanHandle postcard is null")
            return false
        }

        // The returns inside runCatching exit the whole function, because runCatching is inline.
        // getOrElse therefore only applies when a processor throws. The first processor in
        // priority order that returns true decides the result.
        return kotlin.runCatching {
            getProcessorList()?.forEach {
                if (it?.shouldDegrade(DinggovAppContext.getApplication(), postcard) == true) {
                    LightAppLogger.logInfo("LightAppNavigator", "degradeProcessorsCanHandle url = ${postcard.path}")
                    return true
                }
            }

            return false
        }.getOrElse {
            LightAppLogger.logInfoWithThrowable("LightAppNavigator", "isDegradeProcessorsCanHandle", it)
            false
        }
    }

    /**
     * Returns null when PluginService or its plugin list is missing. The list is copied before
     * sorting, so the list returned by getPlugins keeps its order; the copy is sorted by
     * descending priority.
     */
    private fun getProcessorList(): List<ARouterDegradeProcessor>? {
        return BundlePlatform.getService(PluginService::class.java)?.getPlugins(
                ARouterDegradeProcessor::class.java)?.let { originProcessorList ->

            return ArrayList(originProcessorList).apply {
                Collections.sort(this) { o1, o2 -> o2.priority - o1.priority }
            }
        }
    }
}
