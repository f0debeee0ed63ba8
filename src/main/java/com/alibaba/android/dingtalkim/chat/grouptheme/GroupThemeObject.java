package com.alibaba.android.dingtalkim.chat.grouptheme;

/**
 * A group theme as stored in tb_group_theme: its id, version and JSON content.
 */
public class GroupThemeObject {
    public String themeId;
    public int version;
    public String content;

    /** Wraps a stored content string; themeId and version are set by the reader. */
    public static GroupThemeObject parseContent(String content) {
        GroupThemeObject object = new GroupThemeObject();
        object.content = content;
        return object;
    }
}
