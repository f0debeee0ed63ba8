package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** The theme page of a conversation: the user's custom theme, the group's theme and the chosen id. */
public final class IndexChatThemeModel implements Marshal {

    @FieldId(1)
    public ChatThemeItemModel customTheme;

    @FieldId(2)
    public ChatThemeItemModel groupTheme;

    @FieldId(3)
    public Long selectedThemeId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                customTheme = (ChatThemeItemModel) value;
                break;
            case 2:
                groupTheme = (ChatThemeItemModel) value;
                break;
            case 3:
                selectedThemeId = (Long) value;
                break;
        }
    }
}
