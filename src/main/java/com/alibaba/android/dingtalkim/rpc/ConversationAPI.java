package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

/** Conversation requests to the server. */
public interface ConversationAPI {

    /** Stores one setting (key and value) of the current user for the conversation cid. */
    void updateSetting(String cid, String key, String value, ApiEventListener<Void> listener);

    /** Whether the group cid may be upgraded to a service group. */
    void checkCanBeUpgradeSvcGrp(String cid, ApiEventListener<Boolean> listener);
}
