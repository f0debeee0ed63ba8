/*
 * Opens http and https links inside the app's web container. Links come from ARouter routes that
 * fall back through shouldDegrade/onDegrade and from external intents through canHandle/handle. A
 * link on the open-h5 path (a string resource) is first unwrapped to its "url" query param.
 * isOpenableUri then decides: the host must be in ALLOWED_HOSTS or equal the configured server's
 * host, the scheme must be http or https, and no pattern from the remote block list may match.
 * openUrl passes an accepted link to WebService.
 */
package com.alibaba.taurus.web.core.processor

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.framework.model.ExternalIntentProcessor
import com.alibaba.taurus.web.core.R
import com.alibaba.taurus.web.model.WebLogger
import com.alibaba.taurus.web.service.WebService
import java.util.regex.Pattern

/**
 * 预置 {@link ARouterDegradeProcessor}，处理 http/https URL 的打开，支持远程阻止列表
 */
object OpenH5Processor : ARouterDegradeProcessor, ExternalIntentProcessor {

    private const val TAG = "OpenH5Processor"
    private const val SCHEME_HTTP = "http"
    private const val SCHEME_HTTPS = "https"
    private val ALLOWED_HOSTS = arrayOf("portal.example")

    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        var uri = postcard.uri ?: Uri.parse(postcard.path)

        val openH5Path = context.getString(R.string.taurus_path_open_h5)
        // A blank or missing "url" leaves the wrapper link itself to be checked.
        if (openH5Path == uri.path) {
            var url = uri.getQueryParameter("url")
            if (!url.isNullOrBlank()) {
                uri = Uri.parse(url)
            }
        }

        return isOpenableUri(uri)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {
        var uri = postcard.uri ?: Uri.parse(postcard.path)

        val openH5Path = context.getString(R.string.taurus_path_open_h5)
        // Same unwrapping as shouldDegrade, so the link opened is the one that was checked.
        if (openH5Path == uri.path) {
            var url = uri.getQueryParameter("url")
            if (!url.isNullOrBlank()) {
                uri = Uri.parse(url)
            }
        }

        openUrl(context, uri)
    }

    override fun canHandle(context: Context, intent: Intent): Boolean {
        val url = extractUrl(context, intent)
        if (url != null) {
            return true
        }
        return false
    }

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        val url = extractUrl(context, intent)
        if (url != null) {
            openUrl(context, url)
            callback.onCallback(true)
        } else {
            callback.onCallback(false)
        }
    }

    override fun getPriority(): Int {
        return -1
    }

    /**
     * An intent is accepted only on the open-h5 path with a non-blank "url"; null is returned when
     * that url fails isOpenableUri.
     */
    private fun extractUrl(context: Context, intent: Intent): Uri? {
        if (intent.data != null && context.getString(R.string.taurus_path_open_h5)
                == intent.data?.path && !intent.data?.getQueryParameter("url").isNullOrBlank()
        ) {
            return Uri.parse(intent.data?.getQueryParameter("url")).takeIf { isOpenableUri(it) }
        }
        return null
    }

    private fun isOpenableUri(uri: Uri): Boolean {
        // the portal's host, or that of the environment's servers (release.json), where the configuration's pages stand
        val serverHost = BundlePlatform.getService(ConfigService::class.java)?.envConfig?.getUrlByType(2)?.let { Uri.parse(it).host }
        val isAllowed = ALLOWED_HOSTS.contains(uri.host) || serverHost != null && serverHost == uri.host

        // 获取远程阻止列表
        try {
            val configService: ConfigService? = BundlePlatform.getService(ConfigService::class.java)
            val openAppBlockList = configService?.getStringConfigWithFallback(
                "app_config",
                "router_open_h5_block_list",
                "[]"
            ) ?: "[]"

            // The config value is a JSON array of regular expressions, with "[]" when the service
            // or the key is missing.
            val whiteUrlList = JSON.parseArray(openAppBlockList, String::class.java)
            // 判断单个URL
            for (whiteUrl in whiteUrlList) {
                if (Pattern.matches(whiteUrl, uri.toString())) {
                    WebLogger.debug(TAG, "match, url = $uri, pattern = $whiteUrl")
                    return false
                }
            }
        } catch (ignored: Throwable) {
            WebLogger.infoWithThrowable(TAG, "parse open app block list fail", ignored)
        }

        // The scheme is compared ignoring case, so HTTPS passes too.
        return isAllowed && (SCHEME_HTTP.equals(uri.scheme, ignoreCase = true) ||
                SCHEME_HTTPS.equals(uri.scheme, ignoreCase = true))
    }

    private fun openUrl(context: Context, uri: Uri) {
        val webService: WebService? = BundlePlatform.getService(WebService::class.java)
        webService?.finishPageLegacy(context, uri.toString())
    }
}
