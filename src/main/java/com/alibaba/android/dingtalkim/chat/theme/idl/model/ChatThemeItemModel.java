package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** One chat theme as the server lists it. */
public final class ChatThemeItemModel implements Marshal {

    @FieldId(1)
    public Long themeId;

    @FieldId(2)
    public Integer version;

    @FieldId(3)
    public Integer themeType;

    @FieldId(4)
    public String themeName;

    @FieldId(5)
    public String author;

    @FieldId(6)
    public String themeDesc;

    @FieldId(7)
    public String themeThumb;

    @FieldId(8)
    public ChatThemeModel chatTheme;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                themeId = (Long) value;
                break;
            case 2:
                version = (Integer) value;
                break;
            case 3:
                themeType = (Integer) value;
                break;
            case 4:
                themeName = (String) value;
                break;
            case 5:
                author = (String) value;
                break;
            case 6:
                themeDesc = (String) value;
                break;
            case 7:
                themeThumb = (String) value;
                break;
            case 8:
                chatTheme = (ChatThemeModel) value;
                break;
        }
    }
}
