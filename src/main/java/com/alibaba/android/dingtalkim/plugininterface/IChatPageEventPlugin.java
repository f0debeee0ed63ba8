package com.alibaba.android.dingtalkim.plugininterface;

import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.List;

/**
 *
 *  会话页面生命周期事件回调
 *
 */
public interface IChatPageEventPlugin {

    /**
     *  onPageOpened
     *
     * @param conversation
     */
    void onPageOpened(Conversation conversation);

    /**
     *  onPageClosed
     *
     * @param conversation
     */
    void onPageClosed(Conversation conversation);

    /**
     * onMessagesLoaded
     *
     * @param conversation
     * @param messages
     */
    void onMessagesLoaded(Conversation conversation, List<Message> messages);

    /**
     * onMessagesAdded
     *
     * @param conversation
     * @param messages
     */
    void onMessagesAdded(Conversation conversation, List<Message> messages);
}
