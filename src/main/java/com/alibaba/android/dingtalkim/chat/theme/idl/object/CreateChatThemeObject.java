package com.alibaba.android.dingtalkim.chat.theme.idl.object;

import java.io.Serializable;

/** What a new theme is made with besides its picture: the picture's main colour (ARGB). */
public class CreateChatThemeObject implements Serializable {
    private static final long serialVersionUID = 5216405916327480713L;

    public int color;
}
