/*
 * Launches extensions whose type is "H5" or "Mobile_H5" by building a URL from the launch
 * parameters and passing it to the WebService obtained from BundlePlatform. buildUrl uses the
 * "url" entry if it has one. Otherwise it joins "host" and "uri" with a single slash, and then
 * adds each context parameter as a query parameter. launch reports success to the callback
 * whenever nothing throws, even when no page is opened because the service is missing or the URL
 * does not start with "http".
 */
package com.alibaba.taurus.extension.dynamic.core.launcher

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.dingtalk.extension.api.ApiCallback
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.extension.dynamic.core.DynamicExtensionLogger
import com.alibaba.taurus.extension.dynamic.launcher.ExtensionLauncher
import com.alibaba.taurus.extension.dynamic.model.ContextParam
import com.alibaba.taurus.web.service.WebService
import java.io.UnsupportedEncodingException

@RegisterPlugin("taurus_h5_extension_launcher")
open class H5ExtensionLauncher : ExtensionLauncher {
    /**
     * Keys read from launchParams, plus the tag used for logging.
     */
    interface SettingKey {
        companion object {
            const val KEY_URL = "url"
            const val KEY_URI = "uri"
            const val KEY_HOST = "host"
            const val TAG = "H5ExtensionLauncher"
        }
    }

    override fun canLaunch(extensionType: String): Boolean {
        return extensionType == "H5" || extensionType == "Mobile_H5"
    }

    override fun launch(
        context: Context,
        launchParams: Map<String, String>,
        param: ContextParam?,
        callback: ApiCallback<JSONObject?>?
    ) {
        try {
            val webService = BundlePlatform.getService(WebService::class.java)
            val url = buildUrl(launchParams, param?.params)
            // The page is opened only when a service exists and the URL is non-empty and starts
            // with "http", which also covers "https".
            if (null != webService && !TextUtils.isEmpty(url) && (url.startsWith("https") || url.startsWith(
                    "http"
                ))
            ) {
                webService.finishPageLegacy(context, url)
            }
            callback?.onSuccess(JSONObject(emptyMap()))
        } catch (eliminate: Exception) {
            // Any exception, including one raised inside buildUrl, is reported as code "-1".
            callback?.onException("-1", "launch h5 extension failed!")
        }
    }

    private fun buildUrl(launchParams: Map<String, String>, params: Map<String, String>?): String {
        // An explicit "url" takes priority, and host and uri are read only when it is missing or
        // empty.
        var url = launchParams[SettingKey.KEY_URL] ?: ""
        if (url.isEmpty()) {
            var host = launchParams[SettingKey.KEY_HOST] ?: ""
            var uri = launchParams[SettingKey.KEY_URI] ?: ""

            // Without a host no URL can be formed, so the empty string is returned and launch
            // opens nothing.
            if (host.isEmpty()) {
                return ""
            }

            if (host.endsWith("/")) {
                host = host.substring(0, host.length - 1)
            }

            if (uri.startsWith("/")) {
                uri = uri.substring(1, uri.length)
            }

            url = "${host}/${uri}"
        }

        // Query parameters are added only to URLs that start with "http"; any other URL is
        // returned unchanged.
        if (null == params || params.isEmpty()) return url
        if (url.startsWith("https") || url.startsWith("http")) {
            val newUri = Uri.parse(url).buildUpon()

            for ((key, value) in params) {
                try {
                    // Uri.Builder encodes each key and value and appends them after any query
                    // already present in the URL.
                    newUri.appendQueryParameter(key, value)
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }

            DynamicExtensionLogger.logInfo(SettingKey.TAG, "newUri: $newUri")
            return newUri.toString()
        }
        return url
    }
}
