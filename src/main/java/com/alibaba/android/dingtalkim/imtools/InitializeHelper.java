package com.alibaba.android.dingtalkim.imtools;

import com.alibaba.android.dingtalkim.notification.IMNotificationManager;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationChangeListener;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageListener;
import com.alibaba.wukong.im.MessageService;
import com.selrovel.protocol.android.Foreground;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Set up at the IM start (init): hears new messages and conversation updates, keeps each
 * conversation's latest message, lets the handlers (the low-power merge) take an event first, and
 * otherwise posts the notification of an incoming message while the app is in the background.
 */
public class InitializeHelper {

    /** The handlers' pushType of an ordinary, unmerged push (the first of the engine's push types). */
    private static final int PUSH_TYPE_NORMAL = 0;

    private static final InitializeHelper INSTANCE = new InitializeHelper();

    private final Map<String, Message> latestMessages = new ConcurrentHashMap<>();
    private final List<InitializeHelperInterface> handlers = new ArrayList<>();
    private boolean initialized;

    private final MessageListener messageListener = new MessageListener() {
        @Override
        public void onAdded(List<Message> messages, DataType dataType) {
            if (messages == null) {
                return;
            }
            for (Message message : messages) {
                onMessageAdded(message, dataType == DataType.NORMAL);
            }
        }

        @Override
        public void onRemoved(List<Message> messages) {
        }

        @Override
        public void onChanged(List<Message> messages) {
        }
    };

    private final ConversationChangeListener conversationListener = new ConversationChangeListener() {
        @Override
        public void onChanged(List<Conversation> conversations) {
            onConversationsUpdated(conversations);
        }

        @Override
        public void onUnreadCountChanged(List<Conversation> conversations) {
            onConversationsUpdated(conversations);
        }

        @Override
        public void onLatestMessageChanged(List<Conversation> conversations) {
            onConversationsUpdated(conversations);
        }
    };

    private InitializeHelper() {
    }

    public static InitializeHelper getInstance() {
        return INSTANCE;
    }

    /** Registers the listeners and the low-power handler once. */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        handlers.add(new LowPowerModeHandler());
        MessageService messageService = IMEngine.getIMService(MessageService.class);
        if (messageService != null) {
            messageService.addMessageListener(messageListener);
        }
        ConversationService conversationService = IMEngine.getIMService(ConversationService.class);
        if (conversationService != null) {
            conversationService.addConversationChangeListener(conversationListener);
        }
    }

    /** The latest message heard in the conversation since the start, or null. */
    public Message getLatestMessage(String conversationId) {
        return conversationId == null ? null : latestMessages.get(conversationId);
    }

    public void notifyMessage(Message message) {
        IMNotificationManager.getInstance().notifyMessage(message);
    }

    /** pushed: the message came live, not in bulk from a sync. */
    private void onMessageAdded(Message message, boolean pushed) {
        if (message == null || message.conversation() == null) {
            return;
        }
        latestMessages.put(message.conversation().conversationId(), message);
        if (MessageUtils.isSentByMe(message)) {
            return;
        }
        boolean handled = false;
        for (InitializeHelperInterface handler : handlers) {
            handled |= handler.onMessageAdded(message, PUSH_TYPE_NORMAL);
        }
        if (!pushed) {
            return;
        }
        for (InitializeHelperInterface handler : handlers) {
            handled |= handler.onMessagePushed(message, PUSH_TYPE_NORMAL);
        }
        Foreground foreground = Foreground.get();
        if (!handled && foreground != null && foreground.isBackground()
                && message.conversation().isNotificationEnabled()) {
            notifyMessage(message);
        }
    }

    private void onConversationsUpdated(List<Conversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        for (InitializeHelperInterface handler : handlers) {
            handler.onConversationsUpdated(conversations);
        }
    }
}
