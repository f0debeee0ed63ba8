package com.obravex.meeting.impl.member

/** The kind of a member-list message from the meeting's status channel. */
enum class AMSDKUserMsgType {
    INIT,
    INIT_NOTIFY,
    CHECK_MEMBER_LIST,
    ADD_MEMBER,
    REMOVE_MEMBER,
    KICK,
    RINGING,
    MAIN_SPEAKER_CHANGE;

    /** The kind as the logs name it, such as "add_member". */
    fun toDesc(): String = name.lowercase()
}
