package com.alibaba.wukong.im;

import java.util.List;

/** Hears conversations that the engine adds, removes or refreshes. */
public interface ConversationListener {

    void onAdded(List<Conversation> conversations);

    void onRemoved(List<Conversation> conversations);

    void onRefreshed(List<Conversation> conversations);
}
