/*
 * A no-op handler for the default type: handle ignores all of its arguments and never invokes the
 * callback, so a caller waiting on it receives neither a result nor an error.
 */
package com.alibaba.android.dingtalkim.chatcontext.handler;

import android.app.Activity;

import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.wukong.im.Conversation;

public class ChatContextDefaultHandler implements ChatContextHandler {
    @Override
    public void handle(Activity activity, Conversation conversation, IRepository repository, Callback callback) {
        // 默认类型，不做处理
    }
}
