package com.alibaba.android.dingtalkim.chat.grouptheme;

/**
 * The group theme that a chat screen applies, made from its stored object.
 */
public class GroupThemeVO {
    public String themeId;
    public String content;

    public static GroupThemeVO parseFromObject(GroupThemeObject object) {
        if (object == null) {
            return null;
        }
        GroupThemeVO vo = new GroupThemeVO();
        vo.themeId = object.themeId;
        vo.content = object.content;
        return vo;
    }
}
