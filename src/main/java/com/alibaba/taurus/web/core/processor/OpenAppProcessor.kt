/*
 * Opens an app described by a /action/open_app link. The link arrives either from an ARouter route
 * that falls back through shouldDegrade/onDegrade or from an external intent through
 * canHandle/handle. Both paths check the link path first. openApp then reads the appId, url,
 * offline and type query params and hands off to WebService, opening an app by id or a web page by
 * url.
 */
package com.alibaba.taurus.web.core.processor

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.framework.model.ExternalIntentProcessor
import com.alibaba.taurus.web.service.WebService

/**
 * 预置 {@link ARouterDegradeProcessor}，处理 /action/open_app 的 degrade 降级逻辑
 */
object OpenAppProcessor : ARouterDegradeProcessor, ExternalIntentProcessor {

    private const val PATH_OPEN_APP = "/action/open_app"
    private const val KEY_APP_ID = "appId"
    private const val KEY_URL = "url"
    private const val KEY_OFFLINE = "offline"
    private const val KEY_TYPE = "type"

    @Retention(AnnotationRetention.SOURCE)
    annotation class AppType {
        companion object {
            const val TYPE_H5 = "1"
            const val TYPE_TINY_APP = "2"
        }
    }

    /**
     * A postcard without a uri is checked through its path parsed as a Uri.
     */
    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        val uri = postcard.uri ?: Uri.parse(postcard.path)
        return isOpenAppUri(uri)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {
        val uri = postcard.uri ?: Uri.parse(postcard.path)
        openApp(context, uri)
    }

    override fun canHandle(context: Context, intent: Intent): Boolean {
        // handle relies on this check having passed, since it dereferences intent.data with !!.
        if (intent.data != null && isOpenAppUri(intent.data!!)) {
            return true
        }
        return false
    }

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        openApp(context, intent.data!!)
        callback.onCallback(true)
    }

    override fun getPriority(): Int {
        return -1
    }

    private fun isOpenAppUri(uri: Uri): Boolean {
        // The path is compared ignoring case, and query params are not checked here.
        return PATH_OPEN_APP.equals(uri.path, ignoreCase = true)
    }

    private fun openApp(context: Context, uri: Uri): Boolean {
        val appId = uri.getQueryParameter(KEY_APP_ID)
        val url = uri.getQueryParameter(KEY_URL)
        val offline = uri.getQueryParameter(KEY_OFFLINE)
        // Only "true" in any case gives true; any other value or a missing param gives false.
        val _offline = offline?.toBoolean() ?: false
        val type = uri.getQueryParameter(KEY_TYPE)

        val webService: WebService? = BundlePlatform.getService(WebService::class.java)
        return when {
            // && binds tighter than ||, so an appId with type "2", or an appId with type "1" and
            // offline true, opens the app by id; for example appId=a&type=1&offline=true takes
            // this branch.
            appId != null && (_offline && AppType.TYPE_H5 == type || AppType.TYPE_TINY_APP == type) -> {
                webService?.startPageLegacyWithBundle(context, appId, buildParams(uri))
                true
            }
            // Type "1" with offline absent or false and a url opens that url; anything else
            // returns false and opens nothing.
            url != null && !_offline && AppType.TYPE_H5 == type -> {
                webService?.finishPageLegacy(
                    context, url
                )
                true
            }
            else -> false
        }
    }

    private fun buildParams(uri: Uri): Bundle? {
        return TinyAppParamsHandler.toBundle(uri)
    }
}
