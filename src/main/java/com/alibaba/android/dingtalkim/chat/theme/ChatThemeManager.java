package com.alibaba.android.dingtalkim.chat.theme;

import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.wukong.im.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat backgrounds a conversation may wear. Themes once loaded are kept by id, so a chat that
 * opens again with the same theme version needs no server call.
 */
public class ChatThemeManager {

    private static final ChatThemeManager INSTANCE = new ChatThemeManager();

    private final Map<Long, ChatThemeItemObject> themes = new ConcurrentHashMap<>();

    public static ChatThemeManager getInstance() {
        return INSTANCE;
    }

    private ChatThemeManager() {
    }

    /** A group that still has a group theme of the old kind (its "groupTheme" extension) keeps that one. */
    public boolean canApplyChatTheme(Conversation conversation) {
        return conversation != null && TextUtils.isEmpty(conversation.extension("groupTheme"));
    }

    /**
     * Hands the listener the theme with that id in at least that version: the kept one when it is
     * new enough, else the server's, which is then kept.
     */
    public void loadChatTheme(final long themeId, int version, final ApiEventListener<ChatThemeItemObject> listener) {
        ChatThemeItemObject kept = themes.get(themeId);
        if (kept != null && kept.version >= version) {
            listener.onDataReceived(kept);
            return;
        }
        RpcCenter.getInstance().getChatThemeService().getChatTheme(themeId, version, new ApiEventListener<ChatThemeItemObject>() {
            @Override
            public void onDataReceived(ChatThemeItemObject theme) {
                if (theme != null) {
                    themes.put(themeId, theme);
                }
                listener.onDataReceived(theme);
            }

            @Override
            public void onException(String code, String reason) {
                listener.onException(code, reason);
            }
        });
    }
}
