package com.alibaba.android.dingtalkim.chat.theme;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.CreateChatThemeObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.IndexChatThemeObject;

/** The chat theme calls; each answer or failure reaches the caller only through its listener. */
public interface ChatThemeService {

    void getIndexChatTheme(String cid, ApiEventListener<IndexChatThemeObject> listener);

    void getChatTheme(long themeId, int version, ApiEventListener<ChatThemeItemObject> listener);

    void createChatTheme(String cid, String mediaId, CreateChatThemeObject object, ApiEventListener<ChatThemeItemObject> listener);
}
