/*
 * Shows, for one chat message, a help button, a "show all" entry and up to three correction rows
 * and three request rows inside a given root view. The constructor looks up the conversation and
 * all views once. refreshUi is then called per message: it sets click listeners that open dialog
 * fragments carrying that message and, for mutual-translate messages with a request or correction
 * version extension, loads the preview over RPC. The RPC callback hands the result to
 * fillPreviews, which binds or hides each row and reports whether anything was bound; that result
 * decides whether the translate group is shown. A null rootView leaves every view field null, so
 * the safe-call updates on those fields are skipped.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.activities.ChatMsgBaseActivity
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.itemviewholder.CorrectionItemViewHolder
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.itemviewholder.RequestItemViewHolder
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionPreviewModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionRequestModel
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.TranslateMutualCorrectRpc
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.page.MutualTranslateDetailFragment
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.page.MutualTranslateNotUnderstandFragment
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.Message
import java.io.Serializable

class MutualTranslateUIHelper(private val activity: ChatMsgBaseActivity, rootView: View?) {

    /**
     * Resolved once from the activity; if it is null, refreshUi logs an error and returns for
     * every message.
     */
    private val conversation: Conversation?
    private val helpView: View?
    private val translateGroupView: View?
    private val showAllView: View?
    private val correctionPreview1: CorrectionItemViewHolder
    private val correctionPreview2: CorrectionItemViewHolder
    private val correctionPreview3: CorrectionItemViewHolder
    /**
     * The three request slots show, in order, indices 0 to 2 of the request list; the correction
     * slots above do the same for corrections.
     */
    private val requestPreview1: RequestItemViewHolder
    private val requestPreview2: RequestItemViewHolder
    private val requestPreview3: RequestItemViewHolder

    /**
     * Every lookup goes through a safe call, so a null rootView gives null view fields and view
     * holders built around null.
     */
    init {
        conversation = ConversationUtils.getConversation(activity)
        helpView = rootView?.findViewById(R.id.tv_translate_help_v2)
        translateGroupView = rootView?.findViewById(R.id.ll_chatting_group_mutual_translate)
        showAllView = rootView?.findViewById(R.id.cv_show_all_correction)
        correctionPreview1 = CorrectionItemViewHolder(rootView?.findViewById(R.id.item_correction_preview_1))
        correctionPreview2 = CorrectionItemViewHolder(rootView?.findViewById(R.id.item_correction_preview_2))
        correctionPreview3 = CorrectionItemViewHolder(rootView?.findViewById(R.id.item_correction_preview_3))
        requestPreview1 = RequestItemViewHolder(rootView?.findViewById(R.id.item_request_preview_1))
        requestPreview2 = RequestItemViewHolder(rootView?.findViewById(R.id.item_request_preview_2))
        requestPreview3 = RequestItemViewHolder(rootView?.findViewById(R.id.item_request_preview_3))
    }

    /**
     * Used both as the logcat tag and as the fragment tag when showing dialogs.
     */
    private val logTag = "i18n_Correction"
    /**
     * Can be called again for a new message: each call replaces the click listeners, so they
     * always act on the latest message.
     */
    fun refreshUi(message: Message?) {
        if (null == conversation || null == message) {
            Util.logError("refreshUi", Util.ErrorCode.GENERIC_ERROR, "Conversation or message null.")
            return
        }
        // Tracks the click, then opens the not-understand dialog with the message stored under
        // "intent_key_message".
        helpView?.setOnClickListener {
            DoraemonTools.getTracker().uploadClickPropsWithSpmD("im_group_card_help_click")
            val dialog = MutualTranslateNotUnderstandFragment();
            val args = Bundle();
            args.putSerializable("intent_key_message", message as Serializable?)
            dialog.arguments = args
            dialog.show(activity.supportFragmentManager, logTag)
        }

        // Opens the detail dialog with the same argument key, so both fragments read the message
        // the same way.
        showAllView?.setOnClickListener {
            val dialog = MutualTranslateDetailFragment();
            val args = Bundle();
            args.putSerializable("intent_key_message", message as Serializable?)
            dialog.arguments = args
            dialog.show(activity.supportFragmentManager, logTag)
        }

        // Correction preview.
        if (MutualTranslateBiz.isMutualTranslateMessage(message)) {
            // The help entry stays visible even when the translate group is hidden below.
            helpView?.visibility = View.VISIBLE

            // The RPC is issued if either version extension is present; only when both are absent
            // is the group hidden without a request.
            if (message.extension("mutual_translate_request_version") == null
                    && message.extension("mutual_translate_correction_version") == null) {
                // no request or correction, don't display translate group.
                translateGroupView?.visibility = View.GONE;
                return
            }

            // load and fill correction previews.
            TranslateMutualCorrectRpc
                    .getCorrectionPreview(conversation.conversationId(),
                            message.messageId(),
                            object : ApiEventListener<CorrectionPreviewModel> {
                                // Data may be null; fillPreviews treats null as empty lists, which
                                // hides the group.
                                override fun onDataReceived(data: CorrectionPreviewModel?) {
                                    onPreviewLoaded(data as CorrectionPreviewModel?)
                                }

                                override fun onException(code: String?, reason: String?) {
                                    // Only the group is hidden here; the row holders keep whatever
                                    // they were bound to before.
                                    translateGroupView?.visibility = View.GONE;
                                    Log.d(logTag, "getCorrectionPreview().onException called with: code = [$code], reason = [$reason]")
                                }

                                // Progress updates are not used.
                                override fun onProgress(data: Any?, progress: Int) {}

                                // Extra member of the anonymous listener; the PV event is sent
                                // only when at least one row was bound.
                                fun onPreviewLoaded(data: CorrectionPreviewModel?) {
                                    Log.d(logTag, "getCorrectionPreview().onDataReceived called with: data = [$data]")
                                    if (fillPreviews(message, data)) {
                                        DoraemonTools.getTracker().uploadClickPropsWithSpmD("im_group_correctionresult_pv")
                                        translateGroupView?.visibility = View.VISIBLE;
                                    } else {
                                        translateGroupView?.visibility = View.GONE;
                                    }
                                }
                            })
        } else {
            // Non-mutual-translate messages hide both the help entry and the group, and no RPC is
            // made.
            helpView?.visibility = View.GONE
            translateGroupView?.visibility = View.GONE
        }
    }

    /**
     * Copies the model's requests and last corrections into local lists, using empty lists when
     * the model or either list is null. It binds the first three entries of each list to fixed
     * slots and hides the unused slots; any entries beyond three are ignored. It returns true if
     * any slot was bound. Example: 1 correction and 4 requests bind correction slot 1, hide slots
     * 2 and 3, bind all three request slots, and return true.
     */
    private fun fillPreviews(message: Message?, model: CorrectionPreviewModel?): Boolean {
        val requestList = ArrayList<CorrectionRequestModel>(3)
        val correctionList = ArrayList<CorrectionModel>(3)
        if (null != model) {
            if (null != model.requests) {
                requestList.addAll(model.requests.toMutableList())
            }
            if (null != model.lastCorrections) {
                correctionList.addAll(model.lastCorrections.toMutableList())
            }
        }
        // Set to true by any bind; stays false only when both lists are empty.
        var display = false

        if (correctionList.size > 0) {
            correctionPreview1.bind(correctionList[0])
            display = true
        } else {
            correctionPreview1.hide()
        }
        if (correctionList.size > 1) {
            correctionPreview2.bind(correctionList[1])
            display = true
        } else {
            correctionPreview2.hide()
        }
        if (correctionList.size > 2) {
            correctionPreview3.bind(correctionList[2])
            display = true
        } else {
            correctionPreview3.hide()
        }

        // One listener is shared by all three request rows. It ignores the clicked request and
        // opens the same not-understand dialog as the help entry.
        val translateButtonClickListener = object : RequestItemViewHolder.OnTranslateButtonClickListener {
            override fun onTranslateButtonClick(request: CorrectionRequestModel) {
                val dialog = MutualTranslateNotUnderstandFragment();
                val args = Bundle();
                args.putSerializable("intent_key_message", message as Serializable?)
                dialog.arguments = args
                dialog.show((activity as AppCompatActivity).supportFragmentManager, logTag)
            }
        }
        // fill request previews.
        if (requestList.size > 0) {
            requestPreview1.bind(requestList[0], translateButtonClickListener)
            display = true
        } else {
            requestPreview1.hide()
        }
        if (requestList.size > 1) {
            requestPreview2.bind(requestList[1], translateButtonClickListener)
            display = true
        } else {
            requestPreview2.hide()
        }
        if (requestList.size > 2) {
            requestPreview3.bind(requestList[2], translateButtonClickListener)
            display = true
        } else {
            requestPreview3.hide()
        }

        // The caller uses this to show or hide the whole translate group.
        return display
    }

}
