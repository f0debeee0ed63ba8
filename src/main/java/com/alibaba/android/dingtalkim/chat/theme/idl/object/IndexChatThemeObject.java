package com.alibaba.android.dingtalkim.chat.theme.idl.object;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.IndexChatThemeModel;
import com.alibaba.wukong.utils.Utils;

import java.io.Serializable;

/** A conversation's theme page: the custom and group themes on offer and the chosen theme's id. */
public class IndexChatThemeObject implements Serializable {
    private static final long serialVersionUID = 2469813036473021187L;

    public ChatThemeItemObject customTheme;
    public ChatThemeItemObject groupTheme;
    public long selectedThemeId;

    /** A null model yields null; the group theme is typed 1 (group), the custom one keeps 2. */
    public static IndexChatThemeObject fromIdl(IndexChatThemeModel model) {
        if (model == null) {
            return null;
        }
        IndexChatThemeObject object = new IndexChatThemeObject();
        object.customTheme = ChatThemeItemObject.fromIdl(model.customTheme);
        object.groupTheme = ChatThemeItemObject.fromIdl(model.groupTheme);
        if (object.groupTheme != null) {
            object.groupTheme.type = 1;
        }
        object.selectedThemeId = Utils.longValue(model.selectedThemeId);
        return object;
    }
}
