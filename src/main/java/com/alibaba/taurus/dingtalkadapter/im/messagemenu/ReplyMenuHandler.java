/*
 * Handles the reply menu action: it resolves the display name of the replied message's sender,
 * then broadcasts intent_action_show_markdown_response carrying the message, that name and the
 * reply options set earlier. handle checks its inputs, picks a name scheme and asks
 * NameInterfaceWrapper for the name through a Callback wrapped by DoraemonTools.a for the
 * Activity. Both the success and the failure paths end in sendReply; failure passes a null name so
 * the cached profile alias is used. The setters store fields that sendReply reads, so they must
 * run before the lookup completes.
 */
package com.alibaba.taurus.dingtalkadapter.im.messagemenu;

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
import com.alibaba.android.dingtalkim.menu.handler.MenuReplyHandler;
import com.alibaba.android.dingtalkim.name.NameInterfaceWrapper;
import com.alibaba.android.dingtalkim.ut.IMUtUtils;
import com.alibaba.android.dingtalkim.utils.ChatMsgMenuContext;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.io.Serializable;
import java.util.HashMap;

/**
 * @description: 引用回复处理
 */
public class ReplyMenuHandler extends MenuReplyHandler {
    /**
     * Defaults to true. The other reply fields stay null until their setters run, and sendReply
     * puts them into the Intent as they are.
     */
    private boolean needAppendAtInfo = true;
    private String sendText;
    private HashMap<Long, String> atUidMap;
    private HashMap<Long, String> chooseRoleMap;
    private Serializable chatReplyContextExtra;
    @Override
    public void handle(final Context context, final Conversation conversation, final Message message, final long menuSeed, final ChatMsgMenuContext chatMsgMenuContext, final MenuObject menuObject) {
        // The context must be an Activity because it is cast for DoraemonTools.a. Any other
        // context, or a null message or conversation, ends the action without feedback.
        if (message == null || context == null || !(context instanceof Activity) || conversation == null) {
            return;
        }
        IMUtUtils.trackConversationClick(conversation, "more_reply_click");
        // Read from cache before the lookup and used only if no name is resolved, via getAlias in
        // sendReply.
        final UserProfileObject profile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(message.senderId());

        // The scheme comes from message.conversation(), while both lookups below use the
        // conversation argument.
        final DingtalkBaseConsts.NAME_SCHEME scheme = ConversationUtils.a(message.conversation(), DingtalkBaseConsts.NAME_SCHEME_CATEGORY.AT_CONTENT);
        Callback<NameWrapper> callback = DoraemonTools.wrap(new Callback<NameWrapper>() {
            @Override
            public void onSuccess(NameWrapper nameWrapper) {
                resolveName(nameWrapper);
            }

            @Override
            public void onException(String errcode, String reason) {
                // After a failed lookup the error is traced and the reply still goes out, with a
                // null NameWrapper.
                TraceUtils.trace("im", null, StringUtils.concat(new String[]{"[MenuReplyHandler] handle error, errCode:", errcode, ",errMsg:", reason}));
                sendReplyBroadcast(context, null, profile, message, menuSeed);
            }

            @Override
            public void onProgress(NameWrapper nameWrapper, int i) {
                reportNameProgress(nameWrapper, i);
            }

            public void resolveName(final NameWrapper nameWrapper) {
                sendReplyBroadcast(context, nameWrapper, profile, message, menuSeed);
            }

            public void reportNameProgress(NameWrapper name, int idx) {
            }
        }, Callback.class, (Activity) context);
        if (scheme == DingtalkBaseConsts.NAME_SCHEME.CHAT_SINGLE) {
            // 单聊时使用群聊普通 @ 的名称方案
            NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.G(conversation), message.senderId(), DingtalkBaseConsts.NAME_SCHEME.AT_CONTENT_GROUP_NORMAL, callback);
        } else {
            NameInterfaceWrapper.getNameToShow2(conversation.conversationId(), ConversationUtils.G(conversation), message.senderId(), scheme, callback);
        }
    }

    @Override
    public void sendReplyBroadcast(Context context, final NameWrapper nameWrapper, UserProfileObject profile, final Message message, final long menuSeed) {
        String name;
        // Uses the resolved name when it is non-empty; otherwise it uses the alias of the cached
        // profile.
        if (nameWrapper != null && !TextUtils.isEmpty(nameWrapper.getName())) {
            name = nameWrapper.getName();
        } else {
            name = ContactInterface.getInterfaceImpl().getAlias(profile);
        }
        // Sent through LocalBroadcastManager, so only receivers registered in this process for
        // this action get it.
        Intent intent = new Intent("intent_action_show_markdown_response");
        intent.putExtra("message", message);
        intent.putExtra("user_name", name);
        intent.putExtra("send_text", sendText);
        intent.putExtra("intent_key_need_append_at_info", needAppendAtInfo);
        intent.putExtra("intent_key_at_uid_map", atUidMap);
        intent.putExtra("choose_role_map", chooseRoleMap);
        intent.putExtra("intent_key_menu_seed", menuSeed);
        intent.putExtra("intent_key_chat_reply_context_extra", chatReplyContextExtra);
        // Runs after every extra is set, so an override can replace any of them before the
        // broadcast.
        customizeIntent(intent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void setSendText(String sendText) {
        this.sendText = sendText;
    }

    @Override
    public void setNeedAppendAtInfo(boolean needAppendAtInfo) {
        this.needAppendAtInfo = needAppendAtInfo;
    }

    public void setChatReplyContextExtra(Serializable chatReplyContextExtra) {
        this.chatReplyContextExtra = chatReplyContextExtra;
    }

    @Override
    public void setAtUidMap(HashMap<Long, String> atUidMap) {
        this.atUidMap = atUidMap;
    }

    public void setChooseRoleMap(HashMap<Long, String> chooseRoleMap) {
        this.chooseRoleMap = chooseRoleMap;
    }

    // hook to adjust the broadcast intent before it is sent
    @Override
    public void customizeIntent(Intent intent) {
    }
}
