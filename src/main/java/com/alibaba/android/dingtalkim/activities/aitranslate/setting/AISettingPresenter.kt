/*
 * Drives the auto-translate settings screen for one conversation. It reads the cid and an optional
 * one-shot action from the launch intent, loads the conversation through the model, and renders
 * the agreement checkbox plus the receive and send rows from the loaded data. Turning either
 * direction on requires a locally stored user-agreement flag, and revoking the agreement while
 * translation is on shows a warning first. Switch changes are sent to the server through
 * AutoTranslateUtil. initFromIntent must run before onStart, because it is the only place the cid
 * and the listener are registered.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate.setting

import android.content.Intent
import android.os.Bundle

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.translate.AutoTranslateUtil
import com.alibaba.android.dingtalkim.i18n.aiautotranslate.languageconfig.AiAutoTranslateLanguageConfigManager
import com.alibaba.android.dingtalkim.utils.IMTraceUtils
import com.alibaba.android.dingtalkim.utils.ImSwitchUtils

internal class AISettingPresenter(private val view: AISettingContract.View, private val model: AISettingContract.Model) :
    AISettingContract.Model.OnConversationUpdateListener, AISettingContract.Presenter {
    /**
     * Launch action from the intent; it is cleared on the first conversation update, so it takes
     * effect only once.
     */
    private var action: String? = null

    override fun initFromIntent(intent: Intent) {
        val cid = intent.getStringExtra("cid")
        this.action = intent.getStringExtra("intent_key_action")

        // With an empty cid neither the cid nor the listener is set, so the model never loads and
        // no conversation update reaches this presenter.
        if (!isValidCid(cid)) {
            return
        }

        model.setCid(cid!!)
        model.setConversationUpdateListener(this)
    }

    /**
     * The checkbox is refreshed from the stored flag right away, since it does not depend on the
     * conversation; the receive and send rows wait for onConversationUpdated.
     */
    override fun onStart() {
        refreshAgreementState()
        model.loadConversation()
    }

    private fun isValidCid(cid: String?): Boolean {
        return !StringUtils.isEmpty(cid)
    }

    /**
     * Checking stores the agreement immediately; unchecking may only show a warning, see
     * requestRevoke.
     */
    override fun onAgreementChanged(checked: Boolean) {
        if (checked) {
            agreeUserAgreement()
        } else {
            requestRevoke()
        }
    }

    private fun agreeUserAgreement() {
        PreferenceUtilsV2.setBoolean(USER_AGREEMENT_PREF_KEY, true)
        refreshAgreementState()
    }

    private fun revokeUserAgreement() {
        PreferenceUtilsV2.setBoolean(USER_AGREEMENT_PREF_KEY, false)
        refreshAgreementState()
    }

    private fun needsAgreement(): Boolean {
        return !isUserAgreed()
    }

    /**
     * If either direction is on, the stored flag is left unchanged and only the warning is shown;
     * onAgreementRejected or onAgreementAccepted then decide it. With both directions off the flag
     * is cleared at once.
     */
    private fun requestRevoke() {
        if (isAutoTranslateOn(model.getConversation())) {
            // 已开启自动翻译时，先弹窗确认再撤销
            val revokeWarnMessage = view.getContextResources().getString(R.string.dt_im_chat_auto_translate_setting_agreement_warning_message)
            view.showAgreementWarning(revokeWarnMessage)
        } else {
            revokeUserAgreement()
        }
    }

    /**
     * Returns true when the hint was shown, which happens only when no agreement is stored; the
     * callers in this class ignore the result.
     */
    private fun showAgreementHintIfNeeded(): Boolean {
        if (needsAgreement()) {
            val message = view.getContextResources().getString(R.string.dt_im_chat_auto_translate_setting_agreement_hint_message)
            view.showAgreementHint(message)
            return true
        }
        return false
    }

    /**
     * Rejecting also switches both receive and send off, locally and on the server.
     */
    override fun onAgreementRejected() {
        revokeUserAgreement()
        syncAutoTranslateState(receiveEnabled = false, sendEnabled = false)
    }

    override fun onAgreementAccepted() {
        agreeUserAgreement()
    }

    override fun onAgreementRevoke() {
        requestRevoke()
    }

    /**
     * For example, when the screen is launched with the open-receive action, the first update
     * clears action and turns receive on; later updates only re-render. This path calls
     * applyReceiveSwitch directly, without the agreement check in onReceiveSwitchChanged, and
     * shows the hint afterwards if no agreement is stored.
     */
    override fun onConversationUpdated() {
        if ("intent_key_action_open_receive_msg_auto_tranlate" == action) {
            action = null
            applyReceiveSwitch(true)
        }

        refreshAllViews()
        showAgreementHintIfNeeded()
    }

    /**
     * Switch states come from the conversation; model.getConversation() can return null here and
     * start a fetch if nothing is cached.
     */
    private fun refreshAllViews() {
        refreshAgreementState()
        updateReceiveViews(AutoTranslateUtil.isReceiveMsgAutoTranslateOn(model.getConversation()))
        updateSendViews(AutoTranslateUtil.isSendMsgAutoTranslateOn(model.getConversation()))
    }

    private fun refreshAgreementState() {
        view.setAgreementChecked(isUserAgreed())
    }

    /**
     * The local send flag is written before the server call. On failure only a trace is recorded,
     * so the local flag keeps the new value and the rows are not re-rendered.
     */
    private fun syncAutoTranslateState(receiveEnabled: Boolean, sendEnabled: Boolean) {
        AutoTranslateUtil.setSendMsgAutoTranslate(model.getCid(), sendEnabled)
        AutoTranslateUtil.syncAutoTranslateState(model.getCid(), receiveEnabled, sendEnabled, object : ApiEventListener<Void> {
            override fun onException(code: String, reason: String) {
                IMTraceUtils.trace("AISetting", "syncAutoTranslateState.onException: code=[$code], reason=[$reason]")
            }

            override fun onProgress(data: Any, progress: Int) {}

            // On success the rows show the requested states instead of re-reading the
            // conversation.
            override fun onDataReceived(v: Void?) {
                if (!view.isActive()) {
                    return
                }

                updateReceiveViews(receiveEnabled)
                updateSendViews(sendEnabled)
            }
        })
    }

    override fun onUserAgreementClick() {
        val args = Bundle()
        args.putString("url", getUserAgreementUrl())
        view.openPage(args)
    }

    /**
     * Turning on without an agreement re-renders the row from the conversation, which puts the
     * switch back to its stored state, and shows the hint. Turning off is never blocked.
     */
    override fun onReceiveSwitchChanged(open: Boolean) {
        if (open && needsAgreement()) {
            updateReceiveViews(AutoTranslateUtil.isReceiveMsgAutoTranslateOn(model.getConversation()))
            showAgreementHintIfNeeded()
            return
        }

        applyReceiveSwitch(open)
    }

    override fun onReceiveLanguageClick() {
        // hasCid guarantees a non-empty cid for the !!. The page receives the cid and the receive
        // direction in its arguments.
        if (model.hasCid()) {
            view.openUrl("https://qr.example/conversation/chat_conversation_ai_settings_language.html", buildSettingArgs(model.getCid()!!, isReceive = true))
        } else {
            showParamError(view)
        }
    }

    override fun onReceiveShowTypeClick() {
        if (model.hasCid()) {
            view.openUrl("https://qr.example/conversation/chat_conversation_ai_settings_show.html", buildSettingArgs(model.getCid()!!, isReceive = true))
        } else {
            showParamError(view)
        }
    }

    override fun onSendSwitchChanged(open: Boolean) {
        if (open && needsAgreement()) {
            updateSendViews(AutoTranslateUtil.isSendMsgAutoTranslateOn(model.getConversation()))
            showAgreementHintIfNeeded()
            return
        }

        applySendSwitch(open)
    }

    /**
     * Opens the same page as the receive side; only the direction in the arguments differs.
     */
    override fun onSendLanguageClick() {
        if (model.hasCid()) {
            view.openUrl("https://qr.example/conversation/chat_conversation_ai_settings_language.html", buildSettingArgs(model.getCid()!!, isReceive = false))
        } else {
            showParamError(view)
        }
    }

    override fun onSendShowTypeClick() {
        if (model.hasCid()) {
            view.openUrl("https://qr.example/conversation/chat_conversation_ai_settings_show.html", buildSettingArgs(model.getCid()!!, isReceive = false))
        } else {
            showParamError(view)
        }
    }

    /**
     * Only the switch comes from the argument. Language and display mode are read from the
     * conversation, so when nothing is cached they are looked up with a null conversation.
     */
    private fun updateReceiveViews(open: Boolean) {
        val conversation = model.getConversation()
        view.setReceiveSwitch(open)

        val languageTag = AutoTranslateUtil.getReceiveMsgLanguage(conversation)
        val languageName = AiAutoTranslateLanguageConfigManager.getLocalizedText(languageTag)
        view.setReceiveLanguage(languageName)

        val showType = AutoTranslateUtil.getReceiveMsgShowType(conversation)
        // getShowTypeText maps "2" to target-only text and any other value to source-and-target
        // text.
        view.setReceiveShowType(getShowTypeText(view, showType))
    }

    private fun updateSendViews(open: Boolean) {
        val conversation = model.getConversation()
        view.setSendSwitch(open)

        val languageTag = AutoTranslateUtil.getSendMsgLanguage(conversation)
        val languageName = AiAutoTranslateLanguageConfigManager.getLocalizedText(languageTag)
        view.setSendLanguage(languageName)

        val showType = AutoTranslateUtil.getSendMsgShowType(conversation)
        view.setSendShowType(getShowTypeText(view, showType))
    }

    /**
     * The local send flag is set before the server call. On failure it is set back to !open and,
     * if the screen is active, the row shows !open. For example, a failed attempt to turn send on
     * leaves the local flag false and the switch off.
     */
    private fun applySendSwitch(open: Boolean) {
        AutoTranslateUtil.setSendMsgAutoTranslate(model.getCid(), open)

        // With this switch enabled, an existing language and display mode are sent together with
        // the on/off state; without an existing setting both are sent as null.
        if (ImSwitchUtils.isTransFirstSettingFixEnabled()) {
            var showType: String? = null
            var language: String? = null
            if (AutoTranslateUtil.hasSendMsgTranslateSetting(model.getConversation())) {
                showType = AutoTranslateUtil.getSendMsgShowType(model.getConversation())
                language = AutoTranslateUtil.getSendMsgLanguage(model.getConversation())
            }
            AutoTranslateUtil.syncSendMsgAutoTranslate(model.getCid(), open, language, showType, object : ApiEventListener<Void> {
                override fun onException(code: String, reason: String) {
                    IMTraceUtils.trace("AISetting", "syncReceiveMsgAutoTranslate.onException: code=[$code], reason=[$reason]")
                    AutoTranslateUtil.setSendMsgAutoTranslate(model.getCid(), !open)
                    if (view.isActive()) {
                        updateSendViews(!open)
                    }
                }

                override fun onProgress(data: Any, progress: Int) {}

                override fun onDataReceived(v: Void?) {
                    if (!view.isActive()) {
                        return
                    }
                    updateSendViews(open)
                }

            })

        } else {
            // Otherwise only the on/off state is synced, and an existing language and display mode
            // are then written again locally with no listener.
            AutoTranslateUtil.syncSendMsgAutoTranslateState(model.getCid(), open, object : ApiEventListener<Void> {
                override fun onException(code: String, reason: String) {
                    IMTraceUtils.trace("AISetting", "syncSendMsgAutoTranslateState.onException: code=[$code], reason=[$reason]")
                    AutoTranslateUtil.setSendMsgAutoTranslate(model.getCid(), !open)
                    if (view.isActive()) {
                        updateSendViews(!open)
                    }
                }

                override fun onProgress(data: Any, progress: Int) {}

                override fun onDataReceived(v: Void?) {
                    if (!view.isActive()) {
                        return
                    }
                    updateSendViews(open)
                }

            })
            if (AutoTranslateUtil.hasSendMsgTranslateSetting(model.getConversation())) {
                AutoTranslateUtil.setSendMsgLanguage(model.getCid(), AutoTranslateUtil.getSendMsgLanguage(model.getConversation()), null)
                AutoTranslateUtil.setSendMsgShowType(model.getCid(), AutoTranslateUtil.getSendMsgShowType(model.getConversation()), null)
            }
        }
    }

    /**
     * Unlike applySendSwitch, nothing is written locally before the call, and a failure is only
     * traced without re-rendering the row.
     */
    private fun applyReceiveSwitch(open: Boolean) {
        if (ImSwitchUtils.isTransFirstSettingFixEnabled()) {
            var showType: String? = null
            var language: String? = null
            if (AutoTranslateUtil.hasReceiveMsgTranslateSetting(model.getConversation())) {
                showType = AutoTranslateUtil.getReceiveMsgShowType(model.getConversation())
                language = AutoTranslateUtil.getReceiveMsgLanguage(model.getConversation())
            }
            AutoTranslateUtil.syncReceiveMsgAutoTranslate(model.getCid(), open, language, showType, object : ApiEventListener<Void> {
                override fun onException(code: String, reason: String) {
                    IMTraceUtils.trace("AISetting", "syncReceiveMsgAutoTranslate.onException: code=[$code], reason=[$reason]")
                }

                override fun onProgress(data: Any, progress: Int) {}

                override fun onDataReceived(v: Void?) {
                    if (!view.isActive()) {
                        return
                    }
                    updateReceiveViews(open)
                }

            })
        } else {
            AutoTranslateUtil.syncReceiveMsgAutoTranslateState(model.getCid(), open, object : ApiEventListener<Void> {
                override fun onException(code: String, reason: String) {
                    IMTraceUtils.trace("AISetting", "syncReceiveMsgAutoTranslateState.onException: code=[$code], reason=[$reason]")
                }

                override fun onProgress(data: Any, progress: Int) {}

                override fun onDataReceived(v: Void?) {
                    if (!view.isActive()) {
                        return
                    }
                    updateReceiveViews(open)
                }

            })
            // Runs right after the sync starts, not after it finishes.
            if (AutoTranslateUtil.hasReceiveMsgTranslateSetting(model.getConversation())) {
                AutoTranslateUtil.setReceiveMsgLanguage(model.getCid(), AutoTranslateUtil.getReceiveMsgLanguage(model.getConversation()), null)
                AutoTranslateUtil.setReceiveMsgShowType(model.getCid(), AutoTranslateUtil.getReceiveMsgShowType(model.getConversation()), null)
            }
        }
    }

}
