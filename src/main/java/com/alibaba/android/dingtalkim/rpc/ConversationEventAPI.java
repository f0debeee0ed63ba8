/*
 * Declares one call that reports a typed conversation event, with its context data, through a
 * listener.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.Map;

public interface ConversationEventAPI {

    void sendConversationEvent(String eventType,String cid, Map<String,String> contextData,String clientEventId,ApiEventListener<Void> listener);
}
