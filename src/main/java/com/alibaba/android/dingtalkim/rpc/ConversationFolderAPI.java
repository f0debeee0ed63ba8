package com.alibaba.android.dingtalkim.rpc;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.util.List;

/** Moves conversations into the folder of sub conversations. */
public interface ConversationFolderAPI {
    void emendSubConversation(List<String> cidList, ApiEventListener<Void> listener);
}
