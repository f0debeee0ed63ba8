/*
 * Adds an online-document entry to the chat add-app panel, registered under
 * "im_chat_cloud_doc_file_action_sheet". buildAddAppModels gives at most one CloudDocActionSheet
 * model, whose icon and title come from the shared PrototypeParser. The model is available only
 * when a config switch, the conversation type and the absence of the mPaaS service all allow it.
 * Tapping the entry shows an action sheet with a document item and a spreadsheet item. Choosing
 * one sends a synchronous create request on the IO pool, then posts opening of the returned URL to
 * the main thread, or shows a toast on failure.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp

import android.app.Activity
import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.dingtalkim.IChatMsgView
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.foundation.base.BaseServiceResponse
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.ui.actionsheet.OnItemClickListener
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet
import com.alibaba.dinggov.ui.actionsheet.header.NormalHeaderItem
import com.alibaba.dinggov.ui.actionsheet.item.BaseActionItem
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem
import com.alibaba.dinggov.ui.actionsheet.layout.GridActionLayoutManager
import com.alibaba.dinggov.util.FlavorConfigUtils
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype
import com.alibaba.taurus.extension.dynamic.PrototypeParser
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.im.utils.ConversationUtil
import com.alibaba.taurus.mpaas.service.MpaasInitService
import com.alibaba.taurus.network.NetworkService
import com.alibaba.taurus.web.service.WebService

@RegisterPlugin("im_chat_cloud_doc_file_action_sheet")
abstract class CloudDocActionSheetPlugin : BaseAddAppPlugin(), ExtensionPrototype {

    /**
     * Built with this plugin as its ExtensionPrototype and shared by every model this plugin
     * builds.
     */
    private val prototypeParser: PrototypeParser = PrototypeParser(this)

    override fun buildAddAppModels(activity: Activity, iChatMsgView: IChatMsgView): List<ChatAddAppModel> {
        // Conversations for which isTag12Conversation is true get no entry at all; every other
        // conversation gets exactly one model.
        return if (ConversationUtil.isTag12Conversation(iChatMsgView.conversation)) {
            emptyList()
        } else listOf(
            CloudDocActionSheet(
                activity,
                iChatMsgView,
                prototypeParser
            )
        )
    }

    /**
     * The parser is used only inside init; it is not kept as a field.
     */
    class CloudDocActionSheet(
        private val activity: Activity,
        private val chatMsgView: IChatMsgView,
        parser: PrototypeParser
    ) : ChatAddAppModel(
        activity,
        chatMsgView,
        ConversationPlusConfig.EntryType.File
    ) {
        /**
         * Read once at construction, so both create paths send the same bizId even if the view's
         * conversation changes later.
         */
        private val conversationId: String

        companion object {
            private const val TAG = "CloudDocActionSheet"

            private fun handleDocClick(
                sheet: CloudDocActionSheet,
                v: View?,
                title: String?,
                position: Int
            ) {
                // sendCreateDocRequest blocks on the network, so the work goes to the IO pool
                // instead of the click thread; v, title and position are ignored.
                ThreadPool.getInstance().getIoPool().execute { sheet.createDocAndOpen() }
            }

            private fun handleExcelClick(
                sheet: CloudDocActionSheet,
                v: View?,
                title: String?,
                position: Int
            ) {
                ThreadPool.getInstance().getIoPool().execute { sheet.createExcelAndOpen() }
            }
        }

        init {
            val icon = parser.getIcon()
            val defaultTitle = DinggovAppContext.getApplication().getString(R.string.chat_app_title_online_doc)
            // The "title" payload wins; the chat_app_title_online_doc string is only the fallback.
            val title = parser.getPayloadOrDefault("title", defaultTitle)
            setupEntry(
                R.drawable.ic_taurus_cloud_doc_fill,
                0,
                icon,
                0,
                title,
                false,
                this,
                null
            )
            // Assigned after setupEntry; the plain val is set exactly once here.
            conversationId = chatMsgView.conversation.conversationId()
        }

        override fun isAvailable(): Boolean {
            // Only offered when the mPaaS bundle is not present
            val slotSwitch = BundlePlatform.getService(MpaasInitService::class.java) == null
            val configService = BundlePlatform.getService(ConfigService::class.java)
            val isCloudDocEnabled = FlavorConfigUtils.getBooleanConfig(R.string.is_cloud_doc_enabled, false)
            // The tenant_config value wins, and the flavor flag is only its default. For example,
            // with the flavor flag true and no tenant key, the switch is on. With no ConfigService
            // registered it follows the flavor flag.
            val isControlOn = configService?.getBooleanConfigOrDefault("tenant_config", "is_cloud_doc_enabled", isCloudDocEnabled) ?: isCloudDocEnabled
            // All three must hold. For example, a restricted conversation hides the entry even
            // when the switch is on.
            return isControlOn && !ConversationUtils.isRestrictedConversation(chatMsgView.getConversation()) && slotSwitch
        }

        /**
         * A new sheet is built on every click. Its header always uses the string resource, not the
         * parser title shown on the entry.
         */
        override fun onClick(v: View) {
            val context = DinggovAppContext.getApplication()
            val builder = TaurusActionSheet.Builder("CloudDocActionSheet")
                .setLayoutManager(GridActionLayoutManager(3, 1))
                .setHeader(
                    NormalHeaderItem.Builder(context.getString(R.string.chat_app_title_online_doc))
                        .setGravity(Gravity.CENTER)
                        .setTextSize(context.getResources().getDimension(R.dimen.taurusFont_content_secondary_text).toInt())
                        .setTextColor(context.getResources().getColor(R.color.taurus_standard_color_black))
                        .build()
                )
            // Items appear in the order added: document first, then spreadsheet.
            builder.addItem(createDocAction())
            builder.addItem(createExcelAction())
            // The cast throws ClassCastException if the hosting activity is not a
            // FragmentActivity.
            builder.build().show(activity as FragmentActivity)
        }

        /**
         * The listener passes this sheet to handleDocClick, which creates the document off the
         * main thread.
         */
        private fun createDocAction(): BaseActionItem {
            val context = DinggovAppContext.getApplication()
            return NormalActionItem.Builder(context.getString(R.string.im_create_new_online_doc))
                .setTitle(context.getString(R.string.im_create_new_online_doc))
                .setTextSize(context.getResources().getDimension(R.dimen.taurusFont_content_secondary_text).toInt())
                .setTextColor(context.getResources().getColor(R.color.taurusColorDarkTrans65))
                .setIcon(R.drawable.ic_taurus_cloud_new_word)
                .setOnItemClickListener(OnItemClickListener { v, title, position -> handleDocClick(this, v, title, position) })
                .build()
        }

        private fun createExcelAction(): BaseActionItem {
            val context = DinggovAppContext.getApplication()
            return NormalActionItem.Builder(context.getString(R.string.im_create_new_online_excel))
                .setTitle(context.getString(R.string.im_create_new_online_excel))
                .setTextSize(context.getResources().getDimension(R.dimen.taurusFont_content_secondary_text).toInt())
                .setTextColor(context.getResources().getColor(R.color.taurusColorDarkTrans65))
                .setIcon(R.drawable.ic_taurus_cloud_new_excel)
                .setOnItemClickListener(OnItemClickListener { v, title, position -> handleExcelClick(this, v, title, position) })
                .build()
        }

        /**
         * Runs on an IO pool thread. Opening the URL is posted to the main handler, and WebService
         * must be registered or the !! throws inside that posted task.
         */
        private fun createDocAndOpen() {
            val response = sendCreateDocRequest(conversationId, 0)
            if (response.isSuccess()) {
                ThreadPool.getMainHandler().post {
                    val webService = BundlePlatform.getService(WebService::class.java)!!
                    val url = response.data.url
                    webService.openUrl(url)
                }
            } else {
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.im_online_doc_net_error)
                )
            }
        }

        /**
         * Same flow as createDocAndOpen, except docType is 1, so a spreadsheet is requested.
         */
        private fun createExcelAndOpen() {
            val response = sendCreateDocRequest(conversationId, 1)
            if (response.isSuccess()) {
                ThreadPool.getMainHandler().post {
                    val webService = BundlePlatform.getService(WebService::class.java)!!
                    val url = response.data.url
                    webService.openUrl(url)
                }
            } else {
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().getString(R.string.im_online_doc_net_error)
                )
            }
        }
    }

    companion object {
        private const val TAG = "CloudDocActionSheetPlugin"

        // docType 0 creates a document, 1 a spreadsheet
        private fun sendCreateDocRequest(conversationId: String, docType: Int): BaseServiceResponse<CreateDocResponse> {
            val configService = BundlePlatform.getService(ConfigService::class.java)
            // ConfigService must be registered, or the !! throws on the IO thread. The base URL is
            // the environment URL of type 2.
            val baseUrl = configService!!.getEnvConfig().getUrlByType(2)
            // The conversation id is sent as bizId under bizType "IM", and docType is sent as
            // documentType.
            val request = NetworkRequest.Builder()
                .setBaseUrl(baseUrl)
                .setPath("/online/document/create")
                .addParam("bizType", "IM")
                .addParam("bizId", conversationId)
                .addIntParam("documentType", docType)
                .build()
            val networkService = BundlePlatform.getService(NetworkService::class.java)
            // sendSync blocks until the response arrives, which is why both callers run on the IO
            // pool; NetworkService must be registered.
            return networkService!!.sendSync(request, CreateDocResponse::class.java)
        }
    }
}
