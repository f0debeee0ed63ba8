/*
 * Opens a report flow for a chat conversation. When a flag read once at object initialization is
 * on, it opens a report mini app page. It then publishes the conversation's details as JSON on a
 * security channel. Otherwise it opens a feedback web page whose query carries the conversation id
 * and an encoded product name. A null conversation does nothing.
 */
package com.alibaba.android.dingtalkim.security

import android.app.Activity

import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkim.utils.IMNavigator
import com.alibaba.android.dingtalkui.utils.ContextUtils
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface
import com.alibaba.fastjson.JSONObject
import com.alibaba.wukong.im.Conversation

import java.net.URLEncoder

object ReportManager {
    private const val SECURITY_CHANNEL_NAME = "security"
    private const val REPORT_PARAMS_EVENT = "reportParams"

    /** 小程序上报首页 */
    private const val REPORT_MINI_APP_URL = "chatapp://chatappclient/action/open_mini_app?miniAppId=MINI_APP_ID&page=page%2Freport%2FreportIndex%2FreportIndex"

    /**
     * The channel is obtained once, when the object initializes, and reused for every publish.
     */
    private val REPORT_CHANNEL = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(SECURITY_CHANNEL_NAME)

    enum class SourceEnum(val source: String) {
        Group("Group"),
        SingleChat("OTO")
    }

    /**
     * The flag is read once at initialization, so this object does not see later changes to it.
     */
    private val IM_REPORT_ENABLED = IMGrayUtil.isChatReportUpgradeEnabled()

    /**
     * Returning true tells reportConversation the report is handled and the fallback web page must
     * not be opened.
     */
    private fun tryReportInMiniApp(activity: Activity, conversation: Conversation, source: SourceEnum): Boolean {
        if (!IM_REPORT_ENABLED) {
            return false
        }
        // 灰度开启时打开小程序上报, 否则由调用方打开对应的网页
        IMNavigator.openWebUrl(activity, REPORT_MINI_APP_URL)
        // Payload example: a single chat gives source "OTO" and a bizInfo with uid, cid and oid. A
        // group gives source "Group" with only cid and oid.
        val params = JSONObject().apply {
            put("source", source.source)
            val bizInfo = JSONObject().apply {
                if (source == SourceEnum.SingleChat) {
                    put("uid", conversation.peerId.toString())
                }
                put("cid", conversation.conversationId())
                put("oid", ConversationUtils.getOrgId(conversation).toString())
            }
            put("bizInfo", bizInfo)
        }
        REPORT_CHANNEL.publish(REPORT_PARAMS_EVENT, true, params)
        return true
    }

    fun reportConversation(activity: Activity, conversation: Conversation?, source: SourceEnum) {
        conversation ?: return
        if (tryReportInMiniApp(activity, conversation, source)) {
            return
        }
        val cid = conversation.conversationId()
        // The product name is URL-encoded to sit in the query; the one-argument encode uses the
        // platform default charset.
        val appName = URLEncoder.encode(ContextUtils.getString(R.string.dt_org_apply_report))
        // The cid is inserted as is, without encoding.
        val url = String.format("https://h5.chatapp.example/feedback/index.html?lwfrom=20190416153420660&showmenu=false#/submit/648?cid=%s&type=cid&source=group&productName=%s", cid, appName)
        IMNavigator.openWebUrl(activity, url)
    }
}
