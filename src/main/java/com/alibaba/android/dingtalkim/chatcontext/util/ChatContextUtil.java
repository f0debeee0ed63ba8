package com.alibaba.android.dingtalkim.chatcontext.util;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.EventButlerUtil;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chatcontext.handler.ChatContextType;
import com.alibaba.android.dingtalkim.chatcontext.idl.ChatContextRequestModel;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextEntity;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.Config;
import com.alibaba.android.dingtalkim.datasource.DataSourceRepositoryWrapper;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.datasource.local.DataCondition;
import com.alibaba.android.dingtalkim.rpc.RpcCenter;
import com.alibaba.android.dingtalkui.R;
import com.alibaba.android.dingtalkui.actionsheet.DtActionSheetItemStyleInterface;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat contexts' shared cache and the rules on it: a context belongs to one conversation, type
 * and language, and is valid until its expire time.
 */
public final class ChatContextUtil {

    /** The context an anchor carries when no chat context asked for it. */
    public static final ChatContextObject DEFAULT_CHAT_CONTEXT = new ChatContextObject();

    private static IRepository<ChatContextObject> repository;

    private ChatContextUtil() {
    }

    public static synchronized IRepository<ChatContextObject> getRepository() {
        if (repository == null) {
            repository = new DataSourceRepositoryWrapper<>(new Config.Builder()
                    .setEntityClass(ChatContextEntity.class)
                    .setMemorySize(64)
                    .build());
        }
        return repository;
    }

    /** The context of this conversation and type in the current language, or null. */
    public static ChatContextObject findChatContext(ChatContextType type, Conversation conversation,
                                                    Collection<ChatContextObject> chatContexts) {
        if (type == null || conversation == null || chatContexts == null) {
            return null;
        }
        String language = AndTools.getLanguage();
        for (ChatContextObject object : chatContexts) {
            if (object != null && TextUtils.equals(object.cid, conversation.conversationId())
                    && TextUtils.equals(object.type, type.name()) && TextUtils.equals(object.language, language)) {
                return object;
            }
        }
        return null;
    }

    /** True when the contexts hold this conversation's context of that type and it has not expired. */
    public static boolean isChatContextValid(Conversation conversation, Collection<ChatContextObject> chatContexts,
                                             ChatContextType type) {
        ChatContextObject object = findChatContext(type, conversation, chatContexts);
        return object != null && object.expire > AndTools.getCurrentTime();
    }

    /**
     * Asks the server for the conversation's context of that type, stores what comes back and
     * hands it on. The answer is dropped when the activity has gone meanwhile.
     */
    public static void fetchChatContext(Activity activity, ChatContextType type, Conversation conversation,
                                        final IRepository<ChatContextObject> repository,
                                        final Callback<Collection<ChatContextObject>> callback) {
        List<ChatContextRequestModel> requestModels = new ArrayList<>(1);
        ChatContextRequestModel requestModel = new ChatContextRequestModel();
        requestModel.type = type.name();
        requestModels.add(requestModel);

        ApiEventListener<Collection<ChatContextObject>> listener = new ApiEventListener<Collection<ChatContextObject>>() {
            @Override
            public void onDataReceived(Collection<ChatContextObject> chatContexts) {
                if (repository != null) {
                    repository.insertAll(chatContexts, null);
                }
                CallbackUtils.onSuccess(callback, chatContexts);
            }

            @Override
            public void onException(String code, String reason) {
                CallbackUtils.onException(callback, code, reason);
            }
        };
        if (activity != null) {
            listener = EventButlerUtil.wrap(listener, ApiEventListener.class, activity);
        }
        RpcCenter.getInstance().getChatContextApi().getChatContextByTypes2(conversation.conversationId(), requestModels, listener);
    }

    /**
     * A local system tip of the conversation with the entrance tip's text; null without a context
     * or text. Nothing sends it.
     */
    public static Message buildTipMessage(Conversation conversation, ChatContextObject chatContext) {
        if (conversation == null || chatContext == null || TextUtils.isEmpty(chatContext.data)) {
            return null;
        }
        MessageBuilder builder = IMEngine.getIMService(MessageBuilder.class);
        Message message = builder.buildTextMessage(chatContext.data, AndTools.currentTimeMillis());
        builder.appendAttributes(message, Message.CreatorType.SYSTEM);
        message.setConversation(conversation);
        DingtalkMessageUtils.setDisplayType(message, MsgDisplayType.System);
        return message;
    }

    /**
     * A recalled message may be one the top menu shows, so the conversation's cached top
     * interaction is dropped and the next load asks the server again.
     */
    public static void onMessageRecalled(Message message, Activity activity) {
        if (message == null || message.conversation() == null) {
            return;
        }
        Map<String, Object> where = new HashMap<>(2);
        where.put("cid", message.conversation().conversationId());
        where.put("type", ChatContextType.TOP_INTERACTION.name());
        getRepository().deleteByCondition(where, DataCondition.AND, null);
    }

    /** An action sheet row with a description under its title, in a darker footnote than usual. */
    public static class CustomStyle implements DtActionSheetItemStyleInterface {
        @Override
        public int getIconFontColorRes() {
            return R.color.ui_common_level1_base_color;
        }

        @Override
        public int getContentTextColorRes() {
            return R.color.ui_common_level1_base_color;
        }

        @Override
        public int getContentTextSizeRes() {
            return R.dimen.ui_common_body_text_size;
        }

        @Override
        public int getFootnoteTextColorRes() {
            return R.color.ui_common_level2_base_color;
        }

        @Override
        public int getFootnoteTextSizeRes() {
            return R.dimen.ui_common_footnote_text_size;
        }
    }
}
