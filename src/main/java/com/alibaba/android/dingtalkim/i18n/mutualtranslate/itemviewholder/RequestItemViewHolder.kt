/*
 * Fills one correction-request row with a sentence naming the requester and the target language.
 * It also wires the provide-correction button to a caller's listener, which receives the bound
 * model. A null model hides the row and detaches the click handler. Child views are looked up
 * once, when the holder is created.
 */
package com.alibaba.android.dingtalkim.i18n.mutualtranslate.itemviewholder

import android.view.View
import android.widget.TextView

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.LanguageToStringUtil
import com.alibaba.android.dingtalkim.i18n.mutualtranslate.model.idl.CorrectionRequestModel
import com.alibaba.android.dingtalkui.utils.ContextUtils

/**
 * 发布了一个翻译校正请求的 ViewHolder
 */
class RequestItemViewHolder(private val rootView: View?) {
    private val requestView: TextView? = rootView?.findViewById(R.id.tv_correction_request)
    private val provideButton: View? = rootView?.findViewById(R.id.tv_provide_correction)
    interface OnTranslateButtonClickListener {
        fun onTranslateButtonClick(model: CorrectionRequestModel)
    }
    fun hide() {
        // Clearing the listener means a hidden, reused row cannot report a stale model through the
        // lambda set in bind.
        provideButton?.setOnClickListener(null)
        rootView?.visibility = View.GONE
    }

    fun bind(model: CorrectionRequestModel?, onTranslateButtonClickListener: OnTranslateButtonClickListener) {
        if (model != null) {
            // A new lambda replaces the previous one on every bind, so a click always reports the
            // model from the latest bind.
            provideButton?.setOnClickListener {
                onTranslateButtonClickListener.onTranslateButtonClick(model)
            }

            // A language code with no string resource becomes an empty string before the format
            // below.
            val languageText = LanguageToStringUtil.getLanguageStringResId(model.targetLanguageCode)?.let { ContextUtils.getString(it) } ?: ""
            val requestUser = ContactInterface.getInterfaceImpl().getUserProfile(model.requestOpenId)
            val requestUserName = ContactInterface.getInterfaceImpl().getAlias(requestUser) ?: ""
            requestView?.text = ContextUtils.getContext().getString(R.string.dt_i18n_group_mutual_translate_request, requestUserName, languageText)
            rootView?.visibility = View.VISIBLE
        } else {
            hide()
        }
    }
}
