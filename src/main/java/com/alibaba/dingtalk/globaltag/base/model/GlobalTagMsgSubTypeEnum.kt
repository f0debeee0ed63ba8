/*
 * Each message kind for global tags maps to the string code held in type. Look up constants by
 * that code, not by their names.
 */
package com.alibaba.dingtalk.globaltag.base.model

enum class GlobalTagMsgSubTypeEnum(val type: String) {
    IM_TEXT("im_text"),
    IM_REPLY("im_reply"),
    /**
     * The code is "im_img", not "im_image", so derive codes from type rather than from the
     * constant name.
     */
    IM_IMAGE("im_img"),
    IM_LINK("im_link"),
    IM_VIDEO("im_video"),
    IM_FILE("im_file"),
    IM_RICH_TEXT("im_richtext"),
    IM_DOC("im_doc"),
    IM_CARD("im_card"),
    IM_GEO("im_geo"),
    IM_GROUP_ANNOUNCE("im_group_announce"),
    IM_AUDIO("im_audio"),
    IM_MAIL("im_mail"),
    IM_NAME_CARD("im_name_card"),
    IM_CHAT_RECORD("im_chat_record"),
    IM_DING_CARD("im_ding_card"),
    IM_UNKNOWN("im_unknown");
}
