/*
 * Customizes chat settings for the "student_account_classmate" business code. When members are
 * added from a source, it passes the host's activity and conversation, the current uids and the
 * source string to ClassmateAddHelper.openStudentPicker. It then returns true, so the add is
 * treated as handled here.
 */
package com.alibaba.android.dingtalkim.plugin.impl.classmate

import android.app.Activity
import com.alibaba.android.dingtalk.plugin.annotation.Customized
import com.alibaba.android.dingtalkim.plugin.extension.AbsChatSettingPlugin
import com.alibaba.android.dingtalkim.plugin.host.IChatSettingHost
import com.alibaba.android.dingtalkim.plugin.impl.classmate.utils.ClassmateAddHelper
import com.alibaba.wukong.im.Conversation

@Customized(bizCode = "student_account_classmate")
class ClassmateChatSettingPlugin : AbsChatSettingPlugin() {

    override fun addMembersFromSource(host: IChatSettingHost, uids: MutableList<Long>?, source: String?): Boolean {
        val activity: Activity = host.activity
        val conversation: Conversation? = host.conversation

        // The source string becomes the picker's request id, and a confirm result must carry the
        // same id to be acted on.
        ClassmateAddHelper.openStudentPicker(activity, conversation, uids, source)

        // 自己处理了，不用走IM的
        return true
    }

    companion object {
        private const val TAG = "ClassmateChatSettingPlugin"
    }

}
