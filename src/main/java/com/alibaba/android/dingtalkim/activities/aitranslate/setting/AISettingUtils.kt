/*
 * Shared helpers for the settings screen: the preference key and reader for the agreement flag,
 * the agreement URL chosen by app locale, page arguments that name the cid and direction, and text
 * lookups through the view's resources.
 */
package com.alibaba.android.dingtalkim.activities.aitranslate.setting

import android.os.Bundle

import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.utils.PreferenceUtilsV2
import com.alibaba.android.dingtalkim.R
import com.alibaba.android.dingtalkim.translate.AutoTranslateUtil
import com.alibaba.wukong.im.Conversation

internal const val USER_AGREEMENT_PREF_KEY = "pref_key_user_agreed_ai_translate_user_agreement"

/**
 * Checks Simplified Chinese, then Traditional Chinese for Taiwan or Hong Kong, then Japanese; any
 * other locale gets the English page.
 */
internal fun getUserAgreementUrl(): String {
    if (AndTools.isZhCn()) {
        return "https://page.example/wow/app/act/aittransagreement-zh?wh_biz=tm"
    } else if (AndTools.isZhTw() || AndTools.isZhHk()) {
        return "https://page.example/wow/app/act/aittransagreement-tw?wh_biz=tm"
    } else if (AndTools.isJapanese()) {
        return "https://page.example/wow/app/act/aittransagreement-jp?wh_biz=tm"
    } else {
        return "https://page.example/wow/app/act/aittransagreement-en?wh_biz=tm"
    }
}

/**
 * The direction is stored under a single key, with one value for receive and another for send.
 */
internal fun buildSettingArgs(cid: String, isReceive: Boolean): Bundle {
    val args = Bundle()
    args.putString("cid", cid)
    if (isReceive) {
        args.putString("auto_translate_type_key", "auto_translate_type_value_receive")
    } else {
        args.putString("auto_translate_type_key", "auto_translate_type_value_send")
    }
    return args
}

internal fun showParamError(view: AISettingContract.View) {
    val message = view.getContextResources().getString(R.string.and_wukong_error_param_error)
    view.showMessage(message)
}

internal fun getShowTypeText(view: AISettingContract.View, showType: String?): String {
    // "2": only the translated text is shown
    if ("2" == showType) {
        return view.getContextResources().getString(R.string.dt_im_chat_translate_display_target)
    }
    // Any other value, including null, gives the source-and-target text.
    return view.getContextResources().getString(R.string.dt_im_chat_translate_display_source_target)
}

/**
 * Returns false when the flag has never been stored.
 */
fun isUserAgreed(): Boolean {
    val agreed = PreferenceUtilsV2.getBooleanWithDefault(USER_AGREEMENT_PREF_KEY, false)
    return agreed
}

/**
 * True when either receive or send translation is on for the conversation.
 */
fun isAutoTranslateOn(conversation: Conversation?): Boolean {
    return AutoTranslateUtil.isReceiveMsgAutoTranslateOn(conversation) || AutoTranslateUtil.isSendMsgAutoTranslateOn(conversation)
}
