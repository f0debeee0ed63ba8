/*
 * Holds three fixed page addresses as const vals, which are inlined wherever they are used.
 */
package com.alibaba.android.dingtalkim.constants

object NavigatorConstant {
    const val GROUP_CHAT_MEMBER_URL = "https://qr.example/group_chat_member_new.html"
    const val GROUP_ADMIN_INTERNAL_URL = "https://qr.example/conversation/group_admin_internal_new.html"
    const val MODIFY_GROUP_NICK_URL: String = "https://qr.example/im/modify_group_nick_new"
}
