/*
 * Holds one chat background theme in a form that Gson can read and write and that can travel as a
 * Serializable, and builds it from the service model. The single-item converter copies the plain
 * fields and hands the nested theme to ChatThemeObject.fromIdl. The list converter applies it to
 * each element. The app-side type field has no Gson annotations and starts at 2.
 */
package com.alibaba.android.dingtalkim.chat.theme.idl.object;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeItemModel;
import com.alibaba.wukong.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatThemeItemObject implements Serializable {
    /**
     * Fixed so that instances put into Intent extras, as the presenter does for previews,
     * deserialize consistently.
     */
    private static final long serialVersionUID = 8815930306943700433L;

    @Expose
    @SerializedName("themeId")
    public long themeId;
    @Expose
    @SerializedName("version")
    public int version;
    @Expose
    @SerializedName("themeType")
    public int themeType;
    @Expose
    @SerializedName("themeName")
    public String themeName;
    @Expose
    @SerializedName("author")
    public String author;
    @Expose
    @SerializedName("themeDesc")
    public String themeDesc;
    @Expose
    @SerializedName("themeThumb")
    public String themeThumb;
    @Expose
    @SerializedName("chatTheme")
    public ChatThemeObject chatTheme;
    //APP内类型
    public int type = 2;

    /**
     * Null input gives null. The model carries no app-side type, so type keeps its default of 2.
     */
    public static ChatThemeItemObject fromIdl(ChatThemeItemModel o) {
        if (o == null) {
            return null;
        }

        ChatThemeItemObject object = new ChatThemeItemObject();
        object.themeId = Utils.longValue(o.themeId);
        object.version = Utils.intValue(o.version);
        object.themeType = Utils.intValue(o.themeType);
        object.themeName = o.themeName;
        object.author = o.author;
        object.themeDesc = o.themeDesc;
        object.themeThumb = o.themeThumb;
        object.chatTheme = ChatThemeObject.fromIdl(o.chatTheme);
        return object;
    }

    /**
     * A null list gives null, not an empty list. Null models convert to null and are dropped, so
     * [a, null, b] yields two items even though capacity was sized for three.
     */
    public static List<ChatThemeItemObject> fromIdl(List<ChatThemeItemModel> models) {
        if (models == null) {
            return null;
        }

        List<ChatThemeItemObject> list = new ArrayList<>(models.size());
        for (ChatThemeItemModel model : models) {
            ChatThemeItemObject o = ChatThemeItemObject.fromIdl(model);
            if (o != null) {
                list.add(o);
            }
        }

        return list;
    }
}
