package com.alibaba.android.dingtalkim.base.chat.event;

/** The part of the chat screen that a chat event belongs to; each part has one event handler. */
public enum ModuleType {
    ACTIVITY, AUDIO, CMAIL, COMMON, CONVERSATION, DING, FAVORITE, FILE, GEO, IMAGE, LIVE, MEETING, MEMBER, MESSAGE_ACTION, MICRO_APP, MINIAPP, NAMECARD, OA, PHONE, REDPACKETS, ROBOT, SEARCH, SPACE, TASK, VIDEO
}
