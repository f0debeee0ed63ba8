package com.alibaba.android.dingtalkim.chat.grouptheme;

import android.text.TextUtils;

import com.alibaba.wukong.im.Conversation;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The old kind of group theme: a group names its theme by key in the "groupTheme" extension
 * (ChatThemeManager leaves such a group on it). Themes are held per key for the process; no
 * service in the tree serves old-kind themes any more, so updateGroupTheme has nothing to fetch
 * and a group without a held theme shows the default look.
 */
public class GroupThemeManager {
    private static final GroupThemeManager INSTANCE = new GroupThemeManager();

    private final ConcurrentHashMap<String, GroupThemeObject> themes = new ConcurrentHashMap<>();

    private GroupThemeManager() {
    }

    public static GroupThemeManager getInstance() {
        return INSTANCE;
    }

    /** True when the conversation names a group theme in its "groupTheme" extension. */
    public static boolean isThemeEnabled(Conversation conversation) {
        return conversation != null && !TextUtils.isEmpty(conversation.extension("groupTheme"));
    }

    /** The theme held for this key, or null. */
    public GroupThemeObject getGroupTheme(String themeKey) {
        return TextUtils.isEmpty(themeKey) ? null : themes.get(themeKey);
    }

    /**
     * Would ask the server for a theme newer than localVersion; no service in the tree serves
     * old-kind group themes, so the held theme (if any) stays as it is.
     */
    public void updateGroupTheme(String themeKey, int localVersion) {
        // nothing to fetch
    }
}
