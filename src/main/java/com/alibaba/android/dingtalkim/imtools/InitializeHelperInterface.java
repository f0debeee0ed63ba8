/*
 * Hooks that let an implementation observe added messages, pushed messages with their push type,
 * and conversation updates; each hook returns a boolean.
 */
package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

public interface InitializeHelperInterface {
    boolean onMessageAdded(Message message, int pushType);

    /**
     * 会话更新时调用
     *
     * @param results 所返回的会话
     */
    boolean onConversationsUpdated(List<Conversation> results);

    boolean onMessagePushed(Message t, int pushType);
}
