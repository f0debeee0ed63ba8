package com.alibaba.android.dingtalkim.chat.theme.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** A chat theme's look from the server: its background picture and text colours (ARGB). */
public final class ChatThemeModel implements Marshal {

    @FieldId(1)
    public String background;

    @FieldId(2)
    public Integer nickColor;

    @FieldId(3)
    public Integer statusColor;

    @FieldId(4)
    public Integer atReadColor;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                background = (String) value;
                break;
            case 2:
                nickColor = (Integer) value;
                break;
            case 3:
                statusColor = (Integer) value;
                break;
            case 4:
                atReadColor = (Integer) value;
                break;
        }
    }
}
