/*
 * Each constant carries the string code stored in source, and each one corresponds to a distinct
 * chat screen.
 */
package com.alibaba.dingtalk.globaltag.base.model

/**
 * 全局tag的来源，通过source进行区分
 */
enum class GlobalTagSourceEnum(val source: String) {
    IM_CHAT_LIST("im_chatlist"),
    IM_MSG_LIST("im_msglist"),
    IM_MSGLIST_SELECT("im_msglist_select"),
    IM_GROUP_SETTING("im_groupsetting"),
}
