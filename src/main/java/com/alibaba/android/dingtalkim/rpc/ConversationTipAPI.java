/*
 * Declares how to mark a conversation tip as viewed: either from a request with a listener, or
 * from a cid alone.
 */
package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.models.idl.ConversationTipViewRequest;

public interface ConversationTipAPI {

    void viewConversationTip(ConversationTipViewRequest request, ApiEventListener<Void> listener);
    void viewConversationTipByCid(String cid);
}
