package com.alibaba.android.dingtalkbase.utils;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;

/**
 * Whether the chat screens use the new theme (the v2/v3 input panel and chat-app backgrounds). The
 * switch is read once and kept for the process, so one screen never mixes the two themes.
 */
public class ChatThemeUtils {
    private static Boolean cachedNewChatTheme;

    public static boolean isNewChatTheme() {
        if (cachedNewChatTheme == null) {
            cachedNewChatTheme = GaeaConfigInterface.getInstance().getBoolean(Module.IM.getValue(), "new_chat_theme_android", true, true);
        }
        return cachedNewChatTheme;
    }
}
