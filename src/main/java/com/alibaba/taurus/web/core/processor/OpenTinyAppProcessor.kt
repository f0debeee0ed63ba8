/*
 * Opens a tiny app by id from a /action/open_tiny_app link. The link comes from ARouter routes
 * that fall back through shouldDegrade/onDegrade and from external intents through
 * canHandle/handle. The appId and a Bundle built from the link by TinyAppParamsHandler go to
 * WebService.startPageLegacyWithBundle.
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
 * 预置 {@link ARouterDegradeProcessor}，处理 /action/open_tiny_app 的 degrade 降级逻辑
 */
object OpenTinyAppProcessor : ARouterDegradeProcessor, ExternalIntentProcessor {

    private const val PATH_OPEN_TINY_APP = "/action/open_tiny_app"
    private const val KEY_APP_ID = "appId"

    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        val uri = postcard.uri ?: Uri.parse(postcard.path)
        return isOpenTinyAppUri(uri)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {
        val uri = postcard.uri ?: Uri.parse(postcard.path)
        openTinyApp(context, uri)
    }

    override fun canHandle(context: Context, intent: Intent): Boolean {
        if (intent.data != null && isOpenTinyAppUri(intent.data!!)) {
            return true
        }
        return false
    }

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        // Relies on canHandle having passed, which ensures both intent.data and its appId are
        // present.
        openTinyApp(context, intent.data!!)
        callback.onCallback(true)
    }

    override fun getPriority(): Int {
        return -1
    }

    private fun isOpenTinyAppUri(uri: Uri): Boolean {
        // Requires the appId param as well, which is what lets openTinyApp use !! on it; the path
        // is compared ignoring case.
        return PATH_OPEN_TINY_APP.equals(uri.path, ignoreCase = true)
                && uri.getQueryParameter(KEY_APP_ID) != null
    }

    private fun openTinyApp(context: Context, uri: Uri) {
        val appId = uri.getQueryParameter(KEY_APP_ID)!!

        val webService: WebService? = BundlePlatform.getService(WebService::class.java)
        // Nothing opens when no WebService is registered.
        webService?.startPageLegacyWithBundle(context, appId, buildParams(uri))
    }

    private fun buildParams(uri: Uri): Bundle? {
        return TinyAppParamsHandler.toBundle(uri)
    }
}
