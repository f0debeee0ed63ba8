/*
 * Builds the file-sending entry for the chat add-app panel, choosing between a plain local-file
 * entry and an action sheet that also offers disk files. buildAddAppModels first returns an empty
 * list for tag12 conversations, for inter-org conversations when the remote switch is off, and
 * when the flavor flag hides the entry. If none of those apply, it returns a single
 * FileActionSheet only when a DiskBizService exists, reports itself available, and the
 * conversation is not inter-org; otherwise it returns a FileApp. Both entry kinds take their icon,
 * and their title (falling back to chat_app_title_file), from the shared PrototypeParser.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp

import android.app.Activity
import android.view.Gravity
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.dingtalkbase.utils.FlavorConfigUtils
import com.alibaba.android.dingtalkim.IChatMsgView
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel
import com.alibaba.android.dingtalkim.chat.appmodel.models.FileApp
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.header.NormalHeaderItem
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.actionsheet.layout.GridActionLayoutManager
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.disk.interfaze.DiskBizService
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.plugin.ChatSpaceAddMenuManager
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.taurus.im.utils.IMConfigUtil

/**
 * Abstract: FileActionSheetPlugin$$Impl below extends it and supplies the ExtensionPrototype
 * getters that the parser reads.
 */
@RegisterPlugin("im_chat_add_app_file_action_sheet")
abstract class FileActionSheetPlugin : BaseAddAppPlugin(), ExtensionPrototype {
    /**
     * Wraps this plugin, so icon and payload title come from whatever prototype values the
     * concrete subclass returns.
     */
    private val parser = PrototypeParser(this)

    /**
     * Panel entry of type File whose click opens a grid action sheet rather than sending directly;
     * disableDisk decides whether the disk item is added.
     */
    class FileActionSheet(activity: Activity, chatMsgView: IChatMsgView, disableDisk: Boolean, parser: PrototypeParser) : ChatAddAppModel(activity, chatMsgView, ConversationPlusConfig.EntryType.File) {
        private val mActivity: Activity = activity
        private val mChatMsgView: IChatMsgView = chatMsgView
        private val mConversationId: String
        private val mDisableDisk: Boolean = disableDisk
        private val cspaceMenuManager = ChatSpaceAddMenuManager()

        // Enabled unconditionally; all filtering happens earlier in buildAddAppModels.
        override fun isEnabled(): Boolean {
            return true
        }

        override fun onClick(v: View) {
            val context = DinggovAppContext.getApplication()
            // Counts sheet items: 1 for the local item, doubled to 2 when the disk item is added.
            var size = 1;
            if (!mDisableDisk) {
                size = size.shl(1)
            }

            // 三列网格所需的行数
            val lines = (size + 2) / 3

            val builder = TaurusActionSheet.Builder("FileActionSheet")
                    .setLayoutManager(GridActionLayoutManager(3, lines))
                    .setHeader(NormalHeaderItem.Builder(context.getString(R.string.im_upload))
                            .setGravity(Gravity.CENTER)
                            .setTextSize(context.resources.getDimension(R.dimen.taurusFont_content_secondary_text).toInt())
                            .setTextColor(context.resources.getColor(R.color.taurus_standard_color_black))
                            .build())
                    .addItem(createLocalFileAction())
            // Same condition as the size doubling, so the row count matches the items added; the
            // local item always comes first.
            if (!mDisableDisk) {
                // CSpace 文件
                builder.addItem(createDiskFileAction())
            }
            // The cast throws ClassCastException if the hosting activity is not a
            // FragmentActivity.
            builder.build().show(mActivity as FragmentActivity)
        }

        // Local-file item; its click handler only dismisses the chat view's loading indicator.
        private fun createLocalFileAction(): BaseActionItem {
            val context = DinggovAppContext.getApplication()
            return NormalActionItem.Builder(
                    context.getString(R.string.im_upload_local_file))
                    .setContentDescription(context.getString(R.string.im_upload_local_file))
                    .setTextSize(context.resources.getDimension(R.dimen.taurusFont_content_secondary_text).toInt())
                    .setTextColor(context.resources.getColor(R.color.taurusColorDarkTrans65))
                    .setIconColor(context.resources.getColor(R.color.taurusColorDarkTrans65))
                    .setIcon(context.getString(R.string.taurus_v2_icon_upload_line))
                    .setOnItemClickListener(OnItemClickListener { view, s, i ->
                        // 发送本地文件
                        mChatMsgView.dismissLoading()
                    })
                    .build()
        }

        // Label formats im_send_cspace_file with cspace_name; clicking hands the current
        // conversation to ChatSpaceAddMenuManager.selectAndSendFiles.
        private fun createDiskFileAction(): BaseActionItem {
            val context = DinggovAppContext.getApplication()
            return NormalActionItem.Builder(context.getString(R.string.im_send_cspace_file, context.getString(R.string.cspace_name)))
                    .setContentDescription(context.getString(R.string.im_send_cspace_file, context.getString(R.string.cspace_name)))
                    .setTextSize(context.resources.getDimension(R.dimen.taurusFont_content_secondary_text).toInt())
                    .setTextColor(context.resources.getColor(R.color.taurusColorDarkTrans65))
                    .setIcon(context.getString(R.string.taurus_v2_icon_cloudupload_line))
                    .setIconColor(context.resources.getColor(R.color.taurusColorDarkTrans65))
                    .setOnItemClickListener { view, s, i ->
                        cspaceMenuManager.selectAndSendFiles(conversation)
                    }
                    .build()
        }

        companion object {
            private val TAG = "FileActionSheet"
        }

        // Runs after the property initializers, so mChatMsgView is already set when the
        // conversation id is read; passing this to setupEntry makes onClick the entry's handler.
        init {
            setupEntry(0, R.string.icon_file_fill, parser.getIcon(),
                    0, parser.getPayloadOrDefault("title", DinggovAppContext.getApplication().getString(R.string.chat_app_title_file)), false, this, null)
            mConversationId = mChatMsgView.conversation.conversationId()
        }
    }

    /**
     * Checks run in a fixed order, and any of the first three returns no entry at all.
     */
    override fun buildAddAppModels(activity: Activity, iChatMsgView: IChatMsgView): List<ChatAddAppModel> {
        if (ConversationUtil.isTag12Conversation(iChatMsgView.conversation)) {
            return emptyList()
        }

        val isInterOrgConversation = ConversationUtils.isInterOrgConversation(iChatMsgView.conversation)
        if (isInterOrgConversation && ! IMConfigUtil.getBooleanConfig("enable_show_send_file_entry_for_interconn_conv", true)) {
            return emptyList()
        }

        val hideUploadFileEntry = FlavorConfigUtils.getBooleanOr(R.string.im_disable_send_file_plus_entry, false)
        if (hideUploadFileEntry) {
            return emptyList()
        }

        // Stays true unless the disk service exists, is available, and the conversation is not
        // inter-org.
        var local = true

        // A null result is treated the same as an unavailable service, which keeps the plain local
        // entry.
        val service = BundlePlatform.getService(DiskBizService::class.java)
        if (service != null) {
            // 企业间强制留在本地
            if (service.isAvailable() && !ConversationUtils.isInterOrgConversation(iChatMsgView.conversation)) {
                local = false
            }
        }

        // Local path: FileApp gets the same icon and title setup the sheet uses, with itself as
        // click handler.
        return if (local) {
            val icon = parser.getIcon()
            val title = parser.getPayloadOrDefault("title", DinggovAppContext.getApplication().getString(R.string.chat_app_title_file))
            val app = FileApp(activity, iChatMsgView)
            app.setupEntry(0, R.string.icon_file_fill, icon, 0, title, false, app, null)
            listOf(app)
        } else {
            // local is always false on this branch, so disableDisk is false and the sheet shows
            // both items.
            listOf(FileActionSheet(activity, iChatMsgView, local, parser))
        }
    }

    companion object {
        private const val TAG = "FileActionSheetPlugin"
    }
}
