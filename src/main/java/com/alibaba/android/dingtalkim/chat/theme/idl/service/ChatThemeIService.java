package com.alibaba.android.dingtalkim.chat.theme.idl.service;

import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeItemModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.IndexChatThemeModel;
import com.selrovel.idl.client.RequestHandler;

/** The server's chat theme calls. */
public interface ChatThemeIService {

    void getIndexChatTheme(String cid, RequestHandler<IndexChatThemeModel> handler);

    void getChatTheme(Long themeId, Integer version, RequestHandler<ChatThemeItemModel> handler);

    /** Makes a theme of an uploaded picture; color is the picture's main colour (ARGB). */
    void createChatTheme(String cid, String mediaId, Integer color, RequestHandler<ChatThemeItemModel> handler);
}
