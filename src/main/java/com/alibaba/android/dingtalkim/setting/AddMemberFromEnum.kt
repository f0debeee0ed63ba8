/*
 * Names the sources a member-add flow can start from, each mapped to a fixed string.
 */
package com.alibaba.android.dingtalkim.setting

enum class AddMemberFromEnum(private val value: String) {

    CreateSceneGroup("createSceneGroup"),
    GroupSetting("groupSetting"),
    ChatCard("chatCard"),
    MemberList("memberList"),
    UnifyJump("unifyJump");

    fun valueOf() : String {
        return value
    }
}
