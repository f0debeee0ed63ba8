package com.alibaba.android.dingtalkim.grouptodo

import android.app.Activity
import android.text.TextUtils

import com.alibaba.android.dingtalkbase.rpc.RequestCallback
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkim.chat.ChatUtil
import com.alibaba.android.dingtalkim.encrypt.EncryptManager
import com.alibaba.android.dingtalkim.grouptodo.`object`.UserTodoTagContextObject
import com.alibaba.android.dingtalkim.grouptodo.service.VpcTbGroupService
import com.alibaba.android.dingtalkim.utils.IMGrayUtil
import com.alibaba.android.dingtalkui.utils.MainLooperHandler
import com.alibaba.wukong.analytics.TraceUtils
import com.alibaba.wukong.im.Conversation
import com.selrovel.idl.client.ServiceFactory

class GroupToDoManager private constructor() {

    companion object {
        @JvmStatic
        val instance: GroupToDoManager by lazy { GroupToDoManager() }
    }

    fun scheduleTodoTagCheck(activity: Activity, conv: Conversation?, msgUnReadCnt: Int) {
        if (!IMGrayUtil.isGroupToDoEnabled()) return
        if (conv == null || conv.privateExtension() == null) { return }
        if (TextUtils.isEmpty(conv.conversationId()) || msgUnReadCnt <= 0) { return }
        if (EncryptManager.getInstance().isEncryptedChecked(conv, true)) { return }
        if (!ChatUtil.isSupportedConversation(conv)) { return }
        val todoTag = conv.privateExtension()["todoTag"] as String? ?: return
        // Runs on the main looper after 1000 ms. The activity is checked again because it may have
        // finished during the delay.
        MainLooperHandler.getInstance().postDelayed(Runnable{
            if (!AndTools.isActivityValid(activity)) return@Runnable
            val todoContext = UserTodoTagContextObject()
            todoContext.cid = conv.conversationId()
            todoContext.todoTag = todoTag
            todoContext.msgUnReadCnt = msgUnReadCnt
            submitTodoContext(todoContext)
        }, 1000)

    }

    /**
     * The outcome is only traced. Nothing is retried or passed back to the caller.
     */
    private fun submitTodoContext(todoContext: UserTodoTagContextObject) {
        val callback = object : RequestCallback<Void?>() {
            override fun onLoadSuccess(data: Void?) {
                TraceUtils.logTrace("task", "checkUserTodoTagValid success.", "task")
            }

            override fun onException(code: String?, reason: String?, exception: Throwable?) {
                TraceUtils.logTraceError("task", "checkUserTodoTagValid onException code=$code, reason=$reason", "task")
            }
        }
        ServiceFactory.get(VpcTbGroupService::class.java).checkUserTodoTagValid(todoContext.toModel(), callback)
    }

}
