package com.alibaba.android.dingtalkim.chatcontext.handler;

import java.util.EnumMap;
import java.util.Map;

/**
 * One shared handler per context type; a type without its own handler gets the default one, which
 * does nothing.
 */
public class ChatContextHandlerFactory {

    private static final ChatContextHandlerFactory INSTANCE = new ChatContextHandlerFactory();

    private final Map<ChatContextType, ChatContextHandler> handlers = new EnumMap<>(ChatContextType.class);
    private final ChatContextHandler defaultHandler = new ChatContextDefaultHandler();

    private ChatContextHandlerFactory() {
        handlers.put(ChatContextType.ENTRANCE_TIP, new ChatContextEntranceTipHandler());
        handlers.put(ChatContextType.TOP_INTERACTION, new ChatContextTopMenuHandler());
    }

    public static ChatContextHandlerFactory getInstance() {
        return INSTANCE;
    }

    public ChatContextHandler getHandler(ChatContextType type) {
        ChatContextHandler handler = type == null ? null : handlers.get(type);
        return handler != null ? handler : defaultHandler;
    }
}
