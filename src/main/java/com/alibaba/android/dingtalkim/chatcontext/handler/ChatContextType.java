package com.alibaba.android.dingtalkim.chatcontext.handler;

/**
 * The kinds of chat context a conversation can carry; name() is the type stored with each context
 * and sent in its request.
 */
public enum ChatContextType {
    ENTRANCE_TIP,
    TOP_INTERACTION
}
