/*
 * Kinds of rich-input views reported to click listeners. Kinds tied to a toolbar button carry its
 * RichEditButtonTypeEnum; the rest hold null.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

enum class RichInputViewType(val richEditButtonType: RichEditButtonTypeEnum? = null) {
    Menu,
    KeyBoard,
    Emotion(RichEditButtonTypeEnum.EMOTION),
    AddApp(RichEditButtonTypeEnum.ADD_APP),
    DefaultText,
    QuickPraise,
    QuickCelebrate,// 喜报
    QuickParent,
    Quote,
    CloseQuote,
    Expand, // 展开
    Collapse, // 收起
    Send,
    VoiceToText(RichEditButtonTypeEnum.VOICE_TO_TEXT);
}
