package com.alibaba.android.dingtalkim.session.plugin;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

/**
 * A custom tab of the session list: loads its own conversations and may take over the update of
 * a conversation that the normal list would apply.
 */
public interface CustomSessionListPlugin {

    void loadConversations(Callback<List<Conversation>> callback);

    boolean isEnabled();

    boolean isClearable();

    /**
     * @return true when the plug-in has handled the update of originalSession itself
     */
    boolean interceptConversationUpdate(int action, Conversation absSession, Conversation originalSession);
}
