/*
 * Wraps a DingTalk share API object that is built from the app key resource. It exposes capability
 * checks and three send requests: an auth request carrying a state string, a text message, and a
 * webpage message with title, content and thumbnail. When the key is blank no API object exists,
 * so every check returns false and every send is skipped through the null-safe calls. The checks
 * and the auth send first call warnIfUnavailable, which shows a toast in debug builds and logs an
 * error otherwise. The text and link senders skip that warning.
 */
package com.alibaba.taurus.share.impl.dingtalk

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.share.R
import com.alibaba.taurus.share.impl.utils.ShareLogger
import com.alibaba.taurus.share.interfaze.app.dingtalk.DingtalkShareService
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDTextMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD

class DingtalkShareServiceImpl(context: Context) : DingtalkShareService {

    private val logTag = "DingtalkShareServiceImpl"

    /**
     * Keeps an application-scoped context whether the caller passes an Application or any other
     * context, so the service does not hold on to the caller's context.
     */
    private val appContext = context as? Application ?: context.applicationContext

    private var shareApi: IDDShareApi? = null

    init {
        val appId = appContext.getString(R.string.dingtalk_open_app_key)
        // A blank key leaves shareApi null, and every later member tolerates that.
        if (appId.isNotBlank()) {
            shareApi = DDShareApiFactory.createDDShareApi(appContext, appId, true)
        }
    }

    override fun isAppInstalled(): Boolean {
        // Reports only whether the API object was created at init, not anything queried from the
        // installed app.
        return shareApi != null
    }

    override fun isAppSupported(): Boolean {
        warnIfUnavailable()
        return shareApi?.isDDAppInstalled ?: false
    }

    override fun isInstalled(): Boolean {
        warnIfUnavailable()
        // Compares the version the auth request needs with the version the installed app reports.
        // With no API object the fallback of -1 makes this false for any non-negative required
        // version.
        return SendAuth.Req().supportVersion <= (shareApi?.ddSupportAPI ?: -1)
    }

    override fun isSdkShareSupported(): Boolean {
        warnIfUnavailable()
        return shareApi?.isDDSupportDingAPI ?: false
    }

    override fun isSdkShareAvailable(): Boolean {
        warnIfUnavailable()
        return shareApi?.isDDSupportAPI ?: false
    }

    override fun shareText(state: String?) {
        warnIfUnavailable()
        val req = SendAuth.Req()
        req.scope = "sns_login"
        req.state = state
        shareApi?.sendReq(req)
    }

    override fun shareImage(text: String) {
        val req = SendMessageToDD.Req()
        val textObject = DDTextMessage()
        textObject.mText = text
        req.mMediaMessage = DDMediaMessage().apply {
            mMediaObject = textObject
        }
        shareApi?.sendReq(req)
    }

    override fun shareLink(title: String, content: String?, url: String, thumbUrl: String?, bitmap: Bitmap?) {
        val ddWebpageMessage = DDWebpageMessage()
        ddWebpageMessage.mUrl = url

        val mediaMessage = DDMediaMessage()
        mediaMessage.mMediaObject = ddWebpageMessage
        mediaMessage.mTitle = title
        mediaMessage.mContent = content
        // A thumbnail URL takes precedence over the bitmap; the bitmap is attached only when no
        // URL is given.
        if (thumbUrl != null) mediaMessage.mThumbUrl = thumbUrl
        if (thumbUrl == null && bitmap != null) mediaMessage.setThumbImage(bitmap)

        val sendMessageToDDRequest = SendMessageToDD.Req()
        sendMessageToDDRequest.mMediaMessage = mediaMessage
        shareApi?.sendReq(sendMessageToDDRequest)
    }

    private fun warnIfUnavailable() {
        if (!isAppInstalled()) {
            if (DinggovAppContext.isDebug()) {
                ToastUtil.show(
                    appContext,
                    "Debug: dingtalk share service is not enable!"
                )
            } else ShareLogger.e(logTag, "dingtalk share service is not enable!")
        }
    }
}
