/*
 * Declares asynchronous loading of session-list conversations, either from an index, from a time,
 * or as a query capped by a limit, with results delivered through a Callback.
 */
package com.alibaba.android.dingtalkim.session.load;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.QueryConversationResObject;

import java.util.List;

public interface SessionListLoaderInterface {
    void loadConversationsByIndex(int index, Callback<List<Conversation>> callback);
    void loadConversationsByTime(long time, Callback<List<Conversation>> callback);
    void queryConversations(final int limit, final Callback<QueryConversationResObject> callback);
}
