/*
 * Shared helpers for the mutual-translate correction feature: logging to logcat and the trace log
 * under one tag, reading a message's text, and building a local system message. buildSystemMessage
 * joins plain text and link text and marks the message as system-created. It attaches a link whose
 * span covers exactly the link text and stores the related request as JSON in local extras.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate

import android.util.Log
import com.alibaba.android.dingtalkbase.models.dos.DoUtils
import com.alibaba.android.dingtalkbase.utils.GsonProxy
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType
import com.alibaba.android.dingtalkim.base.model.SystemLinkDo
import com.alibaba.android.dingtalkim.base.model.SystemLinkElementDo
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionRequestModel
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.android.dingtalkui.widget.toast.DtToastTool
import com.alibaba.doraemon.Doraemon
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.base.TraceUtil

object Util {
    const val TAG = "i18n_Correction"

    /**
     * Codes passed to logError; only a generic code is defined.
     */
    object ErrorCode {
        /**
         * Generic error.
         */
        const val GENERIC_ERROR = 101;
    }

    /**
     * Writes to logcat at debug level and to the trace log as a warning. In debug running mode it
     * also shows a short toast with the method name and message.
     */
    fun logError(methodName: String?, errorCode: Int, message: String?) {
        val log = "i18n_Correction#$methodName, ErrorCode=[$errorCode], message=[$message]"
        Log.d(TAG, log)
        TraceUtil.logWarnTagged(TAG, log)
        if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
            DtToastTool.showToast("$methodName, $message", 300)
        }
    }

    /**
     * Same log format as logError without the error code; logged at info level and never toasts.
     */
    fun logMessage(methodName: String?, message: String?) {
        val log = "i18n_Correction#$methodName, message=[$message]"
        Log.d(TAG, log)
        TraceUtil.logInfoTagged(TAG, log)
    }

    /**
     * Formats an ARGB int as eight uppercase hex digits. Negative ints print unsigned, e.g.
     * 0xFF0000FF (-16776961) gives "#FF0000FF".
     */
    private fun formatHex(color: Int): String {
        return String.format("#%08X", color and 0xFFFFFFFFL.toInt())
    }

    /**
     * Returns the text of plain text content or the reply text of reply content; any other content
     * type gives null.
     */
    fun getMessageText(message: Message): String? {
        val messageContent = message.messageContent()
        if (messageContent is MessageContent.TextContent) {
            return messageContent.text()
        } else if (messageContent is MessageContent.ReplyMessageContent) {
            return messageContent.replyText
        }
        return null
    }

    /**
     * Returns null when either text is empty or the message builder returns null; otherwise it
     * returns a system message with one link.
     */
    fun buildSystemMessage(plainText: String?, linkText: String?, linkAction: Int, related: CorrectionRequestModel): Message? {
        if (StringUtils.isEmpty(plainText) || StringUtils.isEmpty(linkText)) {
            Util.logError("getSystemMessage", Util.ErrorCode.GENERIC_ERROR, "No content or linkText.")
            return null
        }
        // The link follows the plain text. Example: "Tap " plus "here" gives loc 4 and len 4,
        // covering characters 4 to 7.
        val content = StringUtils.concat(plainText, linkText)
        // Build message.
        val message = IMEngine.getIMService(MessageBuilder::class.java).buildTextMessage(content)
        if (null == message) {
            Util.logError("getSystemMessage", Util.ErrorCode.GENERIC_ERROR, "Build message failed.")
            return null
        }

        // Set message creator type.
        IMEngine.getIMService(MessageBuilder::class.java).appendAttributes(message, Message.CreatorType.SYSTEM)

        // Append link atributes.
        val linkDo = SystemLinkDo()
        // Exactly one link element, at index 0, whose range is set below.
        linkDo.links = arrayOfNulls<SystemLinkElementDo>(1)
        linkDo.type = 0
        linkDo.links[0] = SystemLinkElementDo()
        linkDo.links[0].loc = plainText!!.length
        linkDo.links[0].len = linkText!!.length
        linkDo.links[0].color = Util.formatHex(ContextUtils.getColor(R.color.ui_common_blue1_color))
        linkDo.links[0].action = linkAction

        // The link is stored both through the message helpers and as attributes built from the
        // same SystemLinkDo.
        DingtalkMessageUtils.setDisplayType(message, MsgDisplayType.System)
        DingtalkMessageUtils.setSystemLink(message, linkDo)
        IMEngine.getIMService(MessageBuilder::class.java).appendAttributes(message, 0L, DoUtils.Do2StringMap(linkDo))

        // append link-related request.
        val localExtras = copyMap(message.localExtras())
        localExtras["mutual_translate_hint_target_request"] = GsonProxy.toJson(related)
        IMEngine.getIMService(MessageBuilder::class.java).appendLocalExtra(message, localExtras)
        return message
    }

    /**
     * Returns a new mutable HashMap, so writes never reach origin; null gives an empty map.
     */
    fun copyMap(origin: Map<String, String>?): MutableMap<String, String> {
        return if (null != origin) HashMap<String, String>(origin) else HashMap<String, String>(2)
    }
}
