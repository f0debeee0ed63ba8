package com.alibaba.wukong.im;

/** Tells whether a received conversation is one that the filter picks out. */
public interface OnConversationReceiveFilter {

    boolean filter(Conversation conversation);
}
