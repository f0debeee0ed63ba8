package com.alibaba.android.dingtalkim.base.msgsearch;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/**
 * One message row of a message search or detail list: the wrapped data (a Message or a
 * ChatDetailModel) and a way to load the conversation it belongs to.
 */
public interface IMsgModel {

    /** The row's data, a Message or a ChatDetailModel. */
    Object getData();

    /** Loads the row's conversation and hands it to the listener's onDataReceived. */
    void loadConversation(ApiEventListener listener);
}
