package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Conversation requests to the server. */
public interface ConversationAPI {

    /** Stores one setting (key and value) of the current user for the conversation cid. */
    void updateSetting(String cid, String key, String value, ApiEventListener<Void> listener);
}
