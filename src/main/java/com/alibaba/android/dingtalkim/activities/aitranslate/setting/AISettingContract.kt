/*
 * Declares the three roles of the auto-translate settings screen. The presenter reacts to
 * lifecycle and user events, keeps per-conversation state in the model, and pushes display values
 * into the view. The model tells its single listener when a conversation has been fetched.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate.setting

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle

import com.alibaba.wukong.im.Conversation

interface AISettingContract {

    /**
     * Lets the presenter check whether the screen is still active, read resources, open pages and
     * show messages.
     */
    interface BaseView {
        fun isActive(): Boolean
        fun getContextResources(): Resources
        fun openUrl(url: String, args: Bundle?)
        fun openPage(args: Bundle)
        fun showMessage(message: String)
    }

    /**
     * Receive and send each have the same three setters: switch state, language display name, and
     * display-mode text.
     */
    interface View : BaseView {
        fun setAgreementChecked(checked: Boolean)
        fun showAgreementWarning(message: String)
        fun showAgreementHint(message: String)

        fun setReceiveSwitch(open: Boolean)
        fun setReceiveLanguage(languageName: String)
        fun setReceiveShowType(showTypeName: String)

        fun setSendSwitch(open: Boolean)
        fun setSendLanguage(languageName: String)
        fun setSendShowType(showTypeName: String)
    }

    interface Presenter {
        fun initFromIntent(intent: Intent)
        fun onStart()

        fun onUserAgreementClick()
        fun onAgreementChanged(checked: Boolean)
        fun onAgreementRejected()
        fun onAgreementAccepted()
        fun onAgreementRevoke()

        fun onReceiveSwitchChanged(open: Boolean)
        fun onReceiveLanguageClick()
        fun onReceiveShowTypeClick()

        fun onSendSwitchChanged(open: Boolean)
        fun onSendLanguageClick()
        fun onSendShowTypeClick()
    }

    /**
     * Holds the conversation id and the fetched conversation. The fetch is asynchronous, so
     * getConversation can return null until the listener fires.
     */
    interface Model {
        fun setCid(cid: String)
        fun hasCid(): Boolean
        fun getCid(): String?
        fun loadConversation()
        fun getConversation(): Conversation?
        fun setConversationUpdateListener(listener: OnConversationUpdateListener?)

        interface OnConversationUpdateListener {
            fun onConversationUpdated()
        }
    }
}
