/*
 * Reads feature switches and numeric settings from the remote ConfigService and derives values
 * from them, such as the progress refresh interval and the system-WebView choice. Boolean and
 * string lookups fall back from the tenant namespace to the app namespace. It also syncs cookies
 * into the platform CookieManager, runs a modification-check script in either a system or a UC
 * WebView, and opens documents in external apps. It also maps file type codes to localized
 * operator labels and log texts. The only mutable state is checkScript, which checkFileEdit
 * overwrites with the remote value on every call before running it.
 */
package com.alibaba.taurus.cdocuments.utils

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.ValueCallback
import android.webkit.WebView
import com.alibaba.android.dingtalkbase.utils.ExternalFileUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.taurus.cdocuments.api.utils.CDocumentLogger
import com.alibaba.taurus.cdocuments.api.utils.MimeUtils
import com.alibaba.taurus.cdocuments.impl.R
import com.alibaba.taurus.config.ConfigService
import com.uc.webview.export.WebView as UCWebView
import java.net.HttpCookie

object Utils {

    /**
     * 同步cookie
     */
    fun syncCookies(context: Context, url: String, cookies: List<HttpCookie>, clear: Boolean = true) {
        // createInstance has to run first, because CookieSyncManager.getInstance below needs an
        // existing instance.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            if (clear) {
                // With clear true (the default), session cookies are removed before the new ones
                // are written.
                removeSessionCookie()
            }
            for (cookie in cookies) {
                // Only name and value are written, for example name sid with value abc becomes
                // sid=abc; each HttpCookie's domain, path and expiry are not passed, so the cookie
                // is scoped by url alone.
                setCookie(url, "${cookie.name}=${cookie.value}")
            }
            // sync flushes the written cookies so that a WebView loading url can see them.
            CookieSyncManager.getInstance().sync()
        }
    }

    /**
     * 云文档获取远程开关配置
     */
    fun getBooleanRemoteConfig(key: String, defaultValue: Boolean = false): Boolean {
        // Returned unchanged when no ConfigService is registered.
        var gating: Boolean = defaultValue
        val service = BundlePlatform.getService(
            ConfigService::class.java
        )
        if (service != null) {
            // The tenant lookup uses an empty default, so an unset key shows up as empty and
            // triggers the app-level lookup.
            var valueConfig = service.getStringConfigForNamespace("tenant_config", key, "")
            CDocumentLogger.debug(SWITCH_TAG, "valueConfig tenant $key = $valueConfig")
            if (TextUtils.isEmpty(valueConfig)) { // 若从租户纬前没有获取到配置，再从应用纬度获取
                // The app lookup defaults to defaultValue's text, so a key missing in both
                // namespaces still yields defaultValue.
                valueConfig = service.getStringConfigForNamespace("app_config", key, defaultValue.toString())
                CDocumentLogger.debug(SWITCH_TAG, "valueConfig app $key = $valueConfig")
            }

            try {
                // toBoolean gives true only for "true" in any letter case; other text, such as "1"
                // or "yes", gives false rather than defaultValue.
                gating = valueConfig.toBoolean()
            } catch (e: Exception) {
                CDocumentLogger.logWithThrowable(SWITCH_TAG, "getBooleanRemoteConfig exception", e)
            }
        }
        return gating
    }

    /**
     * 云文档获取远程开关配置
     */
    fun getStringRemoteConfig(key: String, defaultValue: String): String {
        var config = defaultValue
        val service = BundlePlatform.getService(
            ConfigService::class.java
        )
        if (service != null) {
            var valueConfig = service.getStringConfigForNamespace("tenant_config", key, "")
            CDocumentLogger.debug(SWITCH_TAG, "valueConfig tenant $key = $valueConfig")
            // 若从租户纬前没有获取到配置，再从应用纬度获取
            if (TextUtils.isEmpty(valueConfig)) {
                valueConfig = service.getStringConfigForNamespace("app_config", key, defaultValue)
                CDocumentLogger.debug(SWITCH_TAG, "valueConfig app $key = $valueConfig")
            }
            // An empty app value keeps defaultValue, so the result is empty only when defaultValue
            // is.
            if (!TextUtils.isEmpty(valueConfig)) {
                config = valueConfig
            }
        }
        return config
    }

    /**
     * 获取远程相关配置
     */
    fun getDoubleRemoteConfig(key: String, defaultValue: Double = 0.0): Double {
        var remoteConfigDouble = defaultValue
        val configService: ConfigService? = BundlePlatform.getService(
            ConfigService::class.java
        )

        if (configService != null) {
            // Only the tenant namespace is read here, with defaultValue's text as the fallback;
            // for example, 0.0 becomes "0.0".
            val strValue = configService.getStringConfigForNamespace(
                "tenant_config",
                key,
                defaultValue.toString()
            )
            CDocumentLogger.debug(SWITCH_TAG, "valueConfig $key = $strValue")
            if (!TextUtils.isEmpty(strValue)) {
                try {
                    // Text like "2s" throws NumberFormatException, which is logged and leaves
                    // defaultValue in place.
                    remoteConfigDouble = strValue.toDouble()
                } catch (e: Exception) {
                    CDocumentLogger.logWithThrowable(
                        tag = SWITCH_TAG,
                        message = "getIntRemoteConfig exception",
                        throwable = e
                    )
                }
            }
        }
        return remoteConfigDouble
    }

    /**
     * 获取进度刷新间隔，单位毫秒
     */
    fun getProgressInterval(): Long {
        val remoteInterval = getDoubleRemoteConfig("doc_progress_interval", 0.0)
        // The config is in seconds: 1.5 becomes 1500 ms, while zero, a negative value or a missing
        // value gives 3000 ms.
        return if (remoteInterval > 0) {
            (remoteInterval * 1000).toLong()
        } else {
            3000L
        }
    }

    /**
     * 获取是否使用系统系webview
     */
    fun isUseSystemWebView(defaultValue: Boolean = false): Boolean {
        var useSystemWebView = defaultValue
        val configService: ConfigService? = BundlePlatform.getService(
            ConfigService::class.java
        )

        if (configService != null) {
            // The user_config value is read first and only serves as the fallback argument for the
            // common switch below.
            val strValue = configService.getStringConfigForNamespace(
                "user_config",
                "useSystemWebView",
                defaultValue.toString()
            )
            CDocumentLogger.debug(SWITCH_TAG, "valueConfig useSystemWebView = $strValue")
            // The result is whatever getBooleanConfig returns for useSystemWebView_common, given
            // the parsed user_config value as its default.
            useSystemWebView = configService.getBooleanConfig(
                "useSystemWebView_common",
                strValue.toBoolean()
            )
            CDocumentLogger.debug(SWITCH_TAG, "gray value useSystemWebView = $useSystemWebView")
        }
        return useSystemWebView
    }

    /**
     * 获取是否使用系统webview 用户级
     */
    fun isUseSystemWebViewForUser(): Boolean {
        try {
            val configService: ConfigService? = BundlePlatform.getService(
                ConfigService::class.java
            )
            if (configService != null) {
                val strValue = configService.getStringConfigForNamespace(
                    "app_config",
                    "useSystemWebView_user",
                    ""
                )
                CDocumentLogger.debug(SWITCH_TAG, "valueConfig useSystemWebView user = $strValue")
                if (!TextUtils.isEmpty(strValue)) {
                    // "*" enables the system WebView for every user.
                    if ("*" == strValue) {
                        return true
                    }
                    // Otherwise the value is a comma list, and each entry is compared exactly with
                    // the current accessToken; entries are not trimmed, so in "a, b" the second
                    // entry is " b".
                    val emps = strValue.split(",")
                    for (emp in emps) {
                        if (emp == LoginManager.getInstance().accessToken) {
                            return true
                        }
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            // Any exception during lookup or comparison ends in false.
            CDocumentLogger.error(SWITCH_TAG, "getUseUCWebViewSwitchForUser exception")
        }
        return false
    }

    // 超过200MB视为大文件
    fun isFileTooLarge(size: String): Boolean {
        // The limit is 200 * 1024 * 1024 = 209715200 bytes; an empty or non-numeric size parses to
        // 0 and never counts as too large.
        return parseLongOrDefault(size) > 200 * 1024 * 1024
    }

    /**
     * Returns default for null, empty or unparsable text, logging any parse failure.
     */
    private fun parseLongOrDefault(value: String?, default: Long = 0): Long {
        var longValue = default
        if (!TextUtils.isEmpty(value)) {
            try {
                longValue = value!!.toLong()
            } catch (ignore: Exception) {
                CDocumentLogger.logWithThrowable("Utils", "", ignore)
            }
        }
        return longValue
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed.
     */
    fun isActivityAlive(activity: Activity?): Boolean {
        return (null != activity) && !activity.isFinishing && !activity.isDestroyed
    }

    /**
     * Script run by checkFileEdit. It sets document.domain to the last two labels of the host and
     * asks the #office-iframe frame's woapi_ismodified whether the document changed. When it did,
     * it posts a web_save_version message to that frame. Its final expression is the flag, which
     * evaluateJavascript reports back.
     */
    var checkScript = """function sendToIframe(eventName,data){var iframe=document.querySelector('#office-iframe');const sendData=JSON.stringify({eventName:eventName,data:data});iframe.contentWindow.postMessage(sendData,'*')}function isModified(){return document.querySelector('#office-iframe').contentWindow.woapi_ismodified()}document.domain=document.domain.split('.').slice(-2).join('.');var isModified=isModified();if(isModified){sendToIframe('web_save_version')}isModified;"""

    /**
     * 在网页中执行脚本，检查文档是否被修改
     */
    fun checkFileEdit(webView: View?, callback: ValueCallback<String>?) {
        CDocumentLogger.info("checkFileEdit", "start checkFileEdit")
        // The current script is the fallback, so once a remote script has been fetched it stays in
        // place even if a later lookup finds none.
        checkScript = getStringRemoteConfig("doc_check_script", checkScript)
        // android.webkit.WebView and the UC WebView are unrelated types, so each needs its own
        // branch with the same handling.
        if (webView is WebView) {
            try {
                // The callback receives the script's last value as JSON text, such as "true" or
                // "false".
                webView.evaluateJavascript("javascript:$checkScript", ValueCallback<String> { value ->
                    callback?.onReceiveValue(value)
                })
            } catch (e: Exception) {
                CDocumentLogger.logWithThrowable("checkFileEdit", "webview evaluateJavascript exception", e)
                // If evaluation throws, the callback gets "false"; a view of neither WebView type
                // gets "true" below.
                callback?.onReceiveValue("false")
            }
        } else if (webView is UCWebView) {
            try {
                webView.evaluateJavascript("javascript:$checkScript", ValueCallback<String> { value ->
                    callback?.onReceiveValue(value)
                })
            } catch (e: Exception) {
                CDocumentLogger.logWithThrowable("checkFileEdit", "uc webview evaluateJavascript exception", e)
                callback?.onReceiveValue("false")
            }
        } else {
            // 非webview不做校验
            callback?.onReceiveValue("true")
        }
    }

    fun openWithExternalApp(activity: Activity?, documentName: String?, documentUri: String?) {
        // Nothing happens when activity is null or the uri is empty; documentName must be non-null
        // here, since both it and the resolved MIME type are passed with !!.
        if (activity != null && !TextUtils.isEmpty(documentUri)) {
            val mimeType = MimeUtils
                .resolveMimeType(documentName!!, "")!!
            // The last argument is the message shown when no installed app can open the file.
            ExternalFileUtils.openFile(
                activity, documentUri!!, mimeType,
                activity.resources.getString(R.string.cdocument_open_app_not_found)
            )
        }
    }

    /**
     * 获取相关行为操作的记录文案
     */
    fun getOperatorTypeName(fileType: Int): String {
        var typeName: String? = null
        // 214 selects the image label, 215 and 216 select the video label, and any other code
        // selects the file label; the three functions below and getFileTypeName use the same
        // split.
        when (fileType) {
            214 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_type_image_download)
            }

            215, 216 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_type_video_download)
            }

            else -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_type_file_download)
            }
        }

        // Every branch assigns a non-null getString result, so typeName is smart-cast to String
        // here.
        return typeName
    }

    /**
     * 获取预览操作的相关日志名称
     */
    fun getOperatorPreviewTypeName(fileType: Int): String {
        // Same code split as getOperatorTypeName, but it returns preview labels.
        var typeName: String? = null
        when (fileType) {
            214 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_type_image_preview)
            }

            215, 216 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_type_video_preview)
            }

            else -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_type_file_preview)
            }
        }

        return typeName
    }

    /**
     * Same code split, but it returns the download log text instead of a label.
     */
    fun getOperatorDownloadLogText(fileType: Int): String {
        var typeName: String? = null
        when (fileType) {
            214 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_log_download_image)
            }

            215, 216 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_log_download_video)
            }

            else -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_log_download_file)
            }
        }

        return typeName
    }

    /**
     * Same code split, but it returns the preview log text.
     */
    fun getOperatorPreviewLogText(fileType: Int): String {
        var typeName: String? = null
        when (fileType) {
            214 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_log_preview_image)
            }

            215, 216 -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_log_preview_video)
            }

            else -> {
                typeName = DinggovAppContext.getApplication()
                    .getString(R.string.user_operator_log_preview_file)
            }
        }

        return typeName
    }

    /**
     * Returns fixed, non-localized type names for the same codes.
     */
    fun getFileTypeName(fileType: Int): String {
        return when (fileType) {
            214 -> "image"
            215, 216 -> "video"
            else -> "file"
        }
    }
}
