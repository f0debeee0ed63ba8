/*
 * Serves the /action/im/open_conversation route as an ARouter degrade handler. shouldDegrade
 * claims a postcard only when its URI path matches exactly, and onDegrade then reads the query
 * parameters. A URL-encoded cid is decoded and used directly; otherwise a numeric uid is turned
 * into a conversation id through ConversationUtils. openConversation asks the IM
 * ConversationService for that conversation and, once it arrives, navigates to the conversation
 * page with the id, the conversation object and an optional message anchor. A failed lookup only
 * logs, plus a toast for one biz type pair.
 */
package com.alibaba.taurus.im.router

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.navigator.Navigator
import com.alibaba.taurus.framework.model.ARouterDegradeProcessor
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.IMLogger
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationService
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.adapter.Utils
import com.huawei.hms.framework.common.StringUtils
import java.io.Serializable
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

/**
 * description：处理 /action/im/open_conversation 路由，打开IM会话
 */

class IMOpenChatProcessor : ARouterDegradeProcessor {

    private val tag="IMOpenChatProcessor"

    /**
     * A null URI or any other path, even one with an extra trailing slash, returns false, so the
     * postcard is left alone.
     */
    override fun shouldDegrade(context: Context, postcard: Postcard): Boolean {
        val uri = postcard.uri
        return uri != null && TextUtils.equals("/action/im/open_conversation", uri.path)
    }

    override fun onDegrade(context: Context, postcard: Postcard) {
        val uri = postcard.uri
        val cid = uri.getQueryParameter("cid") // cid 经过了 url encode
        val messageId = uri.getQueryParameter("mid") //MID
        val uid = uri.getQueryParameter("uid")//单聊用户id
        val bizType = uri.getQueryParameter("biz_type")//业务类型
        val subBizType = uri.getQueryParameter("sub_biz_type")//子业务类型
        IMLogger.logWarn(tag, "【open_conversation】cid:$cid,mid:$messageId,uid:$uid,bizType:$bizType,subBizType:$subBizType")
        try {
            // cid wins when both cid and uid are present; with neither, the method returns after
            // the log line above and opens nothing.
            when {
                !TextUtils.isEmpty(cid) -> cid?.let {
                    // Decoding turns, for example, cid=123%3A456 into 123:456, and the decoded
                    // form is what both the conversation service and the intent receive.
                    openConversation(context,
                        URLDecoder.decode(it, "UTF-8"), messageId, bizType, subBizType)
                }
                TextUtils.isEmpty(uid) -> {
                    return
                }
                else -> {
                    val uidStr = uid
                    // This local uid shadows the query parameter; a value whose conversion yields
                    // 0L, the default passed here, is treated as invalid.
                    val uid = StringUtils.stringToLong(uidStr, 0L)
                    if (uid == 0L) {
                        IMLogger.logError(tag, "uid is invalid")
                        return
                    }
                    val openCid = uidStr?.let { ConversationUtils.a(Utils.b(), uid) };
                    openConversation(context, openCid, messageId, bizType, subBizType)
                }
            }
        } catch (e: UnsupportedEncodingException) {
            IMLogger.logException(tag, "decode cid", e)
        }

    }

    private fun openConversation(context: Context,cid: String?, messageId: String?, bizType: String?, subBizType: String?) {
        val service: ConversationService = IMEngine.getIMService(ConversationService::class.java)
        // The lookup is asynchronous, so navigation happens later in this callback, after
        // onDegrade has returned.
        service.getConversation(object : Callback<Conversation> {
            override fun onSuccess(t: Conversation?) {
                IMLogger.logWarn(tag, "openChat conversation:${t?.conversationId()},mid:$messageId");
                (Doraemon.getArtifact("NAVIGATOR") as Navigator).from(context)
                    .to("https://qr.dingtalk.com/page/conversation") { intent: Intent ->
                            intent.putExtra("conversation_id", cid)
                            intent.putExtra("conversation", t as Serializable?)
                            if (!TextUtils.isEmpty(messageId)) {
                                try {
                                    // A mid that is not a number is logged and dropped, but the
                                    // page still opens, just without an anchor.
                                    intent.putExtra("anchor_id", messageId?.toLong())
                                } catch (e: Exception) {
                                    IMLogger.logException(tag, "messageId toLong", e)
                                }
                            }
                            // NEW_TASK lets the page start from a non-Activity context; SINGLE_TOP
                            // reuses the page if it is already on top.
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
            }

            override fun onProgress(t: Conversation?, progress: Int) {}
            // Failure never navigates; the toast appears only when biz_type is exactly "12" and
            // sub_biz_type is exactly "2".
            override fun onException(errorCode: String, errorMsg: String) {
                IMLogger.logError(tag, "errorCode:$errorCode,errorMsg:$errorMsg")
                if (!TextUtils.isEmpty(bizType)
                    && !TextUtils.isEmpty(subBizType)
                    && TextUtils.equals(bizType, "12")
                    && TextUtils.equals(subBizType, "2")
                ) {
                    ToastUtil.showToast(context, context.resources.getString(R.string.im_work_notification_not_found_tips))
                }
            }
        }, cid)
    }
}
