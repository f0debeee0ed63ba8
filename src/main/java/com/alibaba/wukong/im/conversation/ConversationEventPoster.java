package com.alibaba.wukong.im.conversation;

import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the conversation change listeners, on the main thread, of conversations that changed. */
public final class ConversationEventPoster {

    private static final List<ConversationChangeListener> sListeners = new CopyOnWriteArrayList<>();

    private ConversationEventPoster() {
    }

    public static void addListener(ConversationChangeListener listener) {
        if (listener != null && !sListeners.contains(listener)) {
            sListeners.add(listener);
        }
    }

    public static void removeListener(ConversationChangeListener listener) {
        sListeners.remove(listener);
    }

    public static void postConversationChanged(Conversation conversation) {
        if (conversation != null) {
            postConversationsChanged(new ArrayList<>(Collections.singletonList(conversation)));
        }
    }

    public static void postConversationsChanged(final ArrayList<Conversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener listener : sListeners) {
                    listener.onChanged(conversations);
                }
            }
        });
    }

    public static void postGroupIdChanged(Conversation conversation) {
        if (conversation == null) {
            return;
        }
        final List<Conversation> conversations = Collections.singletonList(conversation);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (ConversationChangeListener listener : sListeners) {
                    listener.onGroupIdChanged(conversations);
                }
            }
        });
    }
}
