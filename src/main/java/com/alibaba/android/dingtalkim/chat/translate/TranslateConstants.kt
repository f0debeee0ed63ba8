/*
 * Holds deep-link URLs that open the text and correction mini apps, their page paths, and key
 * names for the source, conversation, message and language parameters.
 */
package com.alibaba.android.dingtalkim.chat.translate

object TranslateConstants {
    const val MINI_APP_URL_TEXT =
        "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=TEXT_MINI_APP_ID&ddMode=push&mainTask=true&ddJointNavi=1003&rootInPad=1"
    const val MINI_APP_URL_CORRECTION =
        "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=CORRECTION_MINI_APP_ID&ddMode=push&mainTask=true&ddJointNavi=1003&rootInPad=1"

    const val TEXT_PAGE_PATH = "pages/text/text"

    const val CORRECTION_PAGE_PATH = "pages/userCenter/correction/correction"

    const val KEY_FROM_TYPE = "fromType"
    const val FROM_TYPE_DDIM = "fromDDIM"
    const val KEY_CONVERSATION_ID = "conversationId"
    const val KEY_MESSAGE_ID = "messageId"
    const val KEY_SRC_LANG = "srcLang"
    const val KEY_TAR_LANG = "tarLang"
}
