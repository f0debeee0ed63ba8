/*
 * Contract for per-type chat-context handlers, handed out by ChatContextHandlerFactory by
 * ChatContextType. handle gets the activity, conversation and shared repository and reports a T
 * result through the callback.
 */
package com.alibaba.android.dingtalkim.chatcontext.handler;

import android.app.Activity;

import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.wukong.im.Conversation;

public interface ChatContextHandler<T> {

    String TAG = "ChatContextHandler";

    void handle(Activity activity, Conversation conversation, IRepository<ChatContextObject> repository, Callback<T> callback);

}
