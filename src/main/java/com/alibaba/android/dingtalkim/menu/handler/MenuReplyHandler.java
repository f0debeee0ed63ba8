/*
 * Starts a reply to a message from the chat menu. It resolves the sender's display name
 * asynchronously, then sends a local broadcast carrying the message, that name, the menu seed and
 * the extras set through the setters. Both the success and the failure callbacks of the name
 * lookup end in sendReplyBroadcast, so a broadcast goes out either way. The setter-backed fields
 * are read only when that broadcast is built, and subclasses can add to the intent through
 * customizeIntent.
 */
package com.alibaba.android.dingtalkim.menu.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.android.dingtalkbase.models.NameWrapper;
import com.alibaba.android.dingtalkbase.tools.DoraemonTools;
import com.alibaba.android.dingtalkbase.tools.MenuObject;
import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.menu.ChatMenuHandler;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.HashMap;

public class MenuReplyHandler implements ChatMenuHandler {
    /**
     * Sent as send_text; null unless setSendText was called.
     */
    private String sendText;
    /** 是否添加@信息到聊天框 */
    private boolean needAppendAtInfo = true;
    /**
     * Broadcast as given; null when never set.
     */
    private HashMap<Long, String> atUidMap;
    /**
     * Extra reply data sent under the reply context key; it must be Serializable to go into the
     * intent.
     */
    private Serializable replyContext;

    @Override
    public void handle(final Context context, Conversation conversation, final Message message,
                       final long seed, ChatMsgMenuContext menuContext, MenuObject menu) {
        // Needs an Activity because the name callback is wrapped against it below.
        if (message == null || context == null || !(context instanceof Activity)) {
            return;
        }

        if (conversation == null) {
            return;
        }
        IMUtUtils.trackConversationClick(conversation, "more_reply_click");
        // Read from the cache before the lookup, so it is the fallback source for the name when
        // the lookup yields nothing.
        final UserProfileObject userInfo = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());

        // The name scheme comes from message.conversation(), while the lookup below uses the id
        // and org id of the conversation argument.
        DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.getNameScheme(message.conversation(),
                DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);

        Callback<NameWrapper> nameCallback = new Callback<NameWrapper>() {
            @Override
            public void onSuccess(NameWrapper data) {
                sendReplyBroadcast(context, data, userInfo, message, seed);
            }

            @Override
            public void onProgress(NameWrapper data, int progress) {
            }

            @Override
            public void onException(String errCode, String errMsg) {
                TraceUtils.logTraceError("im", null, StringUtils.concat("[MenuReplyHandler] handle error, errCode:", errCode,
                    ",errMsg:", errMsg));
                // A failed lookup still broadcasts, with a null name wrapper so that the alias
                // fallback applies.
                sendReplyBroadcast(context, null, userInfo, message, seed);
            }
        };

        nameCallback = (Callback<NameWrapper>) DoraemonTools.wrapCallback(nameCallback, Callback.class, (Activity) context);

        NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.getOrgId(conversation), message.senderId(), scheme, nameCallback);
    }

    /**
     * Uses the looked-up name when it is non-empty, otherwise the alias from the cached profile;
     * for example, a NameWrapper with an empty name gives the alias.
     */
    protected void sendReplyBroadcast(Context context, NameWrapper data, UserProfileObject userInfo, final Message message, final long seed) {
        String userName;
        if (data != null && !TextUtils.isEmpty(data.getName())) {
            userName = data.getName();
        } else {
            userName = ContactInterface.getInterfaceImpl().getAlias(userInfo);
        }

        Intent intent = new Intent("intent_action_show_markdown_response");
        intent.putExtra("message", message);
        intent.putExtra("user_name", userName);
        intent.putExtra("send_text", sendText);
        intent.putExtra("intent_key_need_append_at_info", needAppendAtInfo);
        intent.putExtra("intent_key_at_uid_map", atUidMap);
        intent.putExtra("intent_key_menu_seed", seed);
        intent.putExtra("intent_key_chat_reply_context_extra", replyContext);
        // Runs after all the standard extras are set, so an override may replace any of them
        // before the broadcast is sent.
        customizeIntent(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Hook for subclasses; the base class adds nothing to the intent.
     */
    public void customizeIntent(Intent intent) {
        // no-op
    }

    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    public void setNeedAppendAtInfo(boolean needAppendAtInfo) {
        this.needAppendAtInfo = needAppendAtInfo;
    }

    public void setReplyContext(Serializable replyContext) {
        this.replyContext = replyContext;
    }

    public void setAtUidMap(HashMap<Long, String> atUidMap) {
        this.atUidMap = atUidMap;
    }

}
