package com.alibaba.android.dingtalkim.chat.theme.idl.object;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeModel;
import com.alibaba.wukong.utils.Utils;

import java.io.Serializable;

/** How a chat theme looks: its background picture and the colours of the rows' texts. */
public class ChatThemeObject implements Serializable {
    private static final long serialVersionUID = -3390431865806375232L;

    public String background;
    public int nickColor;
    public int statusColor;
    public int atReadColor;

    /** A null model yields null. */
    public static ChatThemeObject fromIdl(ChatThemeModel model) {
        if (model == null) {
            return null;
        }
        ChatThemeObject object = new ChatThemeObject();
        object.background = model.background;
        object.nickColor = Utils.intValue(model.nickColor);
        object.statusColor = Utils.intValue(model.statusColor);
        object.atReadColor = Utils.intValue(model.atReadColor);
        return object;
    }
}
