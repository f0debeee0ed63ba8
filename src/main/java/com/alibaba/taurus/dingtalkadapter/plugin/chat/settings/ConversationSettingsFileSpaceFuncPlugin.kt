/*
 * Base for the file-space entry in conversation settings: it supplies the order, title and icon
 * and keeps the entry out of the menu. Subclasses call openDiskFiles to open the conversation's
 * space through DiskRouteService.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.settings

import android.text.TextUtils
import com.alibaba.android.dingtalkim.adapters.UserSpaceViewHolderHelper
import com.alibaba.android.dingtalkim.plugininterface.IMConversationSettingFucPlugin
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.disk.interfaze.DiskRouteService
import com.alibaba.taurus.im.kit.R
import java.util.HashMap

abstract class ConversationSettingsFileSpaceFuncPlugin : IMConversationSettingFucPlugin() {

    override fun getOrder(): Int {
        return R.id.item_conversation_function_space
    }

    /**
     * The safe-file icon is used only when group space optimisation is on and the doc_readonly
     * extension equals "1"; a null conversation or any other value gives the plain file icon.
     */
    override fun getIconRes(): Int {
        val conversation = this.conversation
        return if (UserSpaceViewHolderHelper.isGroupSpaceOptimizeEnabled()
            && conversation != null && TextUtils.equals("1", conversation.extension("doc_readonly"))
        ) {
            R.string.icon_filesafe
        } else R.string.icon_file
    }

    override fun getTitleRes(): Int {
        return R.string.chat_action_bar_title_file
    }

    override fun isVisibleInMenu(): Boolean {
        return false
    }

    /**
     * Opens the space under the "im" source, keyed by conversation id, which extra also carries as
     * cId. The !! throws if DiskRouteService is not registered.
     */
    fun openDiskFiles(title: String, type: String) {
        val extra = HashMap<String, String>()
        val conversationId = conversation.conversationId()
        extra["cId"] = conversationId
        BundlePlatform.getService(DiskRouteService::class.java)!!.gotoSpace("im",
            conversation.conversationId(), title, type, extra)
    }
}
