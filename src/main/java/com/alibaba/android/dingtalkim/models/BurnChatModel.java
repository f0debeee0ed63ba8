package com.alibaba.android.dingtalkim.models;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkim.base.CreateBurnChatContext;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates burn-after-reading chats (single chats tagged {@link ConversationUtils#TAG_SECRET}) and
 * opens them.
 */
public class BurnChatModel {
    private static final String TAG = "BurnChatModel";
    /** Extension keys the new burn chat carries: where it was created and its burn time. */
    private static final String EXT_FROM = "burn_from";
    private static final String EXT_BURN_TIME = "burn_time";

    private static final BurnChatModel INSTANCE = new BurnChatModel();

    public static BurnChatModel getInstance() {
        return INSTANCE;
    }

    /** A text sent in security mode moves to a burn chat unless the chat is one already. */
    public boolean shouldCreateBurnChat(String text, Conversation conversation, String conversationId) {
        return !TextUtils.isEmpty(text) && conversation != null && !TextUtils.isEmpty(conversationId)
                && !ConversationUtils.isBurnChat(conversation);
    }

    /** Creates the burn chat with the user and opens it. */
    public CreateBurnChatContext createBurnChat(Activity activity, long uid, String from,
            CreateBurnChatContext.Listener listener, boolean clearTop) {
        Map<String, String> extension = new HashMap<>();
        if (!TextUtils.isEmpty(from)) {
            extension.put(EXT_FROM, from);
        }
        return create(activity, uid, extension, listener, clearTop);
    }

    /**
     * Creates the burn chat for a security-mode send: with the user the text is addressed to, or
     * the peer of a single chat, keeping the chosen burn time.
     */
    public CreateBurnChatContext createBurnChat(Activity activity, UserProfileObject atUser,
            Conversation conversation, String conversationId, String burnTime,
            CreateBurnChatContext.Listener listener) {
        long uid = atUser != null ? atUser.uid : ConversationUtils.getPeerUid(conversationId);
        Map<String, String> extension = new HashMap<>();
        if (!TextUtils.isEmpty(burnTime)) {
            extension.put(EXT_BURN_TIME, burnTime);
        }
        return create(activity, uid, extension, listener, false);
    }

    private CreateBurnChatContext create(final Activity activity, final long uid, Map<String, String> extension,
            CreateBurnChatContext.Listener listener, final boolean clearTop) {
        final CreateBurnChatContext context = new CreateBurnChatContext(listener);
        if (uid <= 0) {
            context.notifyException("-1", "invalid uid");
            return context;
        }
        IMEngine.getIMService(ConversationService.class).createConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    context.notifyException("-1", "conversation is null");
                    return;
                }
                IMTraceUtils.trace(TAG, "burn chat created, uid:", uid, ", cid:", conversation.conversationId());
                if (context.isActive() && activity != null && !activity.isFinishing()) {
                    IMInterface.getInterfaceImpl().navToConversationPage(activity, conversation.conversationId(), clearTop);
                }
                context.notifySuccess();
            }

            @Override
            public void onException(String code, String reason) {
                IMTraceUtils.trace(TAG, "create burn chat failed, code:", code, ", reason:", reason);
                context.notifyException(code, reason);
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, null, null, null, Conversation.TYPE_SINGLE, ConversationUtils.TAG_SECRET, extension, uid);
        return context;
    }
}
