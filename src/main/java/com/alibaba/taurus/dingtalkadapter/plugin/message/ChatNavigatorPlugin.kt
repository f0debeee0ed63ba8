/*
 * Registers a chat-navigator plugin. When asked to navigate, it fetches the shared navigator
 * artifact and opens a fixed group-chat-member page from the given activity. Every extra in the
 * caller's bundle is copied into the launch intent.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.message

import android.os.Bundle
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkim.plugininterface.IChatNavigatorPlugin
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.navigator.Navigator

@RegisterPlugin("im_chat_navigator_plugin")
open class ChatNavigatorPlugin : IChatNavigatorPlugin {

    override fun navigate(activity: DingtalkBaseActivity, bundle: Bundle) {
        // The cast throws if the artifact registered under this key is not a Navigator.
        val navigator = Doraemon.getArtifact("NAVIGATOR") as Navigator
        navigator.from(activity).to("https://qr.dingtalk.com/group_chat_member.html") { intent ->
            intent.putExtras(bundle)
            intent
        }
    }
}
