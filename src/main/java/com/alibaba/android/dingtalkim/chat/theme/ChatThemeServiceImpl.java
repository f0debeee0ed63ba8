package com.alibaba.android.dingtalkim.chat.theme;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.rpc.RPCRequsetHandlerExt;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.ChatThemeItemModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.model.IndexChatThemeModel;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.ChatThemeItemObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.CreateChatThemeObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.object.IndexChatThemeObject;
import com.alibaba.android.dingtalkim.chat.theme.idl.service.ChatThemeIService;
import com.selrovel.idl.client.ServiceFactory;

/** Forwards each call to ChatThemeIService and hands the listener the converted answer. */
public class ChatThemeServiceImpl implements ChatThemeService {

    @Override
    public void getIndexChatTheme(String cid, ApiEventListener<IndexChatThemeObject> listener) {
        ServiceFactory.get(ChatThemeIService.class).getIndexChatTheme(cid,
                new RPCRequsetHandlerExt<IndexChatThemeModel, IndexChatThemeObject>(listener) {
                    @Override
                    public IndexChatThemeObject convertDo(IndexChatThemeModel result) {
                        return IndexChatThemeObject.fromIdl(result);
                    }
                });
    }

    @Override
    public void getChatTheme(long themeId, int version, ApiEventListener<ChatThemeItemObject> listener) {
        ServiceFactory.get(ChatThemeIService.class).getChatTheme(themeId, version, new ItemHandler(listener));
    }

    @Override
    public void createChatTheme(String cid, String mediaId, CreateChatThemeObject object,
                                ApiEventListener<ChatThemeItemObject> listener) {
        ServiceFactory.get(ChatThemeIService.class).createChatTheme(cid, mediaId,
                object != null ? object.color : 0, new ItemHandler(listener));
    }

    private static final class ItemHandler extends RPCRequsetHandlerExt<ChatThemeItemModel, ChatThemeItemObject> {
        ItemHandler(ApiEventListener<ChatThemeItemObject> listener) {
            super(listener);
        }

        @Override
        public ChatThemeItemObject convertDo(ChatThemeItemModel result) {
            return ChatThemeItemObject.fromIdl(result);
        }
    }
}
