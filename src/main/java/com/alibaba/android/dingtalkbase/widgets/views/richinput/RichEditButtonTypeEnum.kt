/*
 * Toolbar button kinds; statistics holds each button's statistics string, which is empty for types
 * given none.
 */
package com.alibaba.android.dingtalkbase.widgets.views.richinput

enum class RichEditButtonTypeEnum(val statistics: String = "") {
    VOICE("new_audio_click"),
    VOICE_TO_TEXT,
    VOICE_MIX,
    EMOTION("new_emoticon_click"),
    AT("new_at_click"),
    IMAGE("new_image_click"),
    ATTACHMENT,
    ADD_APP("new_plus_click"),
    SUB_CLOSE,
    HIDE_KEYBOARD,
    LITERAL("new_RTF_click"),
    AI_REPLY("ai_reply_click")
}
