/*
 * Intercepts any intent whose data URI matches a fixed host and path pair, reporting it as handled
 * without doing anything else. canHandle checks the route list and handle always answers true, so
 * the processor chain stops here once this processor is reached.
 */
package com.alibaba.taurus.external

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.taurus.framework.model.ExternalIntentProcessor

object SpecialUriProcessor : ExternalIntentProcessor {


    /**
     * Route(Host,Path)列表
     */
    private val ROUTES = listOf(
            Pair("taurusclient", "/action/avmeeting/live")
    )

    override fun canHandle(context: Context, intent: Intent): Boolean {
        return intent.data != null && matchesSpecialUri(intent.data!!)
    }

    override fun handle(context: Context, intent: Intent, callback: ExternalIntentProcessor.Callback) {
        callback.onCallback(true)
    }

    /**
     * 匹配是否是需要拦截的uri
     *
     * @param uri uri
     * @return boolean
     */
    private fun matchesSpecialUri(uri: Uri): Boolean {
        for (route in ROUTES) {
            // Host and path must both match exactly; a match on only one of them does not count.
            if (TextUtils.equals(route.first, uri.host) && TextUtils.equals(route.second, uri.path)) {
                return true
            }
        }
        return false
    }

    /**
     * The negative value sorts this processor after any with priority zero or higher, since
     * processors run highest first.
     */
    override fun getPriority(): Int {
        return -2
    }
}
