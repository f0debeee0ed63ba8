/*
 * A process-wide singleton that connects the chat screen to the chat-context handlers and the
 * top-menu plugins. handleEntranceTip picks one of three outcomes for a conversation: it delegates
 * to the ENTRANCE_TIP handler with the shared repository, it synthesizes a local system tip
 * message for the user's own conversation, or it fails the callback with code "400". showTopMenu
 * attaches the plugin registered for the conversation's IMBizCode, falling back to a fresh
 * ChatTopMenuPlugin. The single repository made at construction is handed to every handler call,
 * and clear() empties it.
 */
package com.alibaba.android.dingtalkim.chatcontext;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.dingtalk.plugin.Lego;
import com.alibaba.android.dingtalk.plugin.biz.Module;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.model.DingtalkMessageUtils;
import com.alibaba.android.dingtalkim.base.model.MsgDisplayType;
import com.alibaba.android.dingtalkim.chatcontext.handler.ChatContextHandlerFactory;
import com.alibaba.android.dingtalkim.chatcontext.handler.ChatContextType;
import com.alibaba.android.dingtalkim.chatcontext.object.ChatContextObject;
import com.alibaba.android.dingtalkim.chatcontext.ui.TopMenuManager;
import com.alibaba.android.dingtalkim.chatcontext.util.ChatContextUtil;
import com.alibaba.android.dingtalkim.datasource.Callback;
import com.alibaba.android.dingtalkim.datasource.IRepository;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.plugin.biz.IMBizCode;
import com.alibaba.android.dingtalkim.plugin.extension.IChatTopMenuPlugin;
import com.alibaba.android.dingtalkim.plugin.impl.def.ChatTopMenuPlugin;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.util.HashMap;
import java.util.Map;

public class ChatContextManager {


    /**
     * Obtained once in the constructor and shared by all handler calls. clear() deletes every row
     * it holds.
     */
    private final IRepository<ChatContextObject> repository;

    /**
     * Holder-class idiom: the instance is created when Holder is first initialized, and class
     * initialization runs only once.
     */
    public static ChatContextManager getInstance() {
        return Holder.INSTANCE;
    }

    private ChatContextManager() {
        repository = ChatContextUtil.getRepository();
    }

    /**
     * Any one of the three conditions sends the conversation to the ENTRANCE_TIP handler, which
     * may answer later and asynchronously. The self-conversation tip is tried only when none
     * holds.
     */
    public void handleEntranceTip(Activity activity, final Conversation conversation, Callback<Message> callback) {
        if (ConversationUtils.isEntranceTipSupported(conversation) || ConversationUtils.isEntranceTipEnabled(conversation) || hasEntranceTipStatus(conversation)) {
            ChatContextHandlerFactory.getInstance().getHandler(ChatContextType.ENTRANCE_TIP).handle(activity, conversation, repository, callback);
        } else {
            // The self-conversation tip needs both the gray switch and a self conversation.
            // Otherwise the callback gets "400".
            if (IMGrayUtil.isMeChatTipsEnabled() && ConversationUtils.isSelfConversation(conversation)) {
                deliverSelfEntranceTip(conversation, callback);
            } else {
                CallbackUtils.onException(callback, ChatContextConstants.ERROR_CODE, "conversation has not entrance tips.");
            }
        }
    }

    /**
     * Answers synchronously, before handleEntranceTip returns.
     */
    private void deliverSelfEntranceTip(final Conversation conversation, Callback<Message> callback) {
        CallbackUtils.onSuccess(callback, buildSelfEntranceTip(conversation));
    }

    /**
     * Builds a text message from a string resource, stamped with the current time. It marks the
     * message with the local extra "local_last_system_mock_tip" set to "true", the SYSTEM creator
     * type and the System display type. Here the message is only built and returned.
     */
    private Message buildSelfEntranceTip(Conversation conversation) {
        String content = ContextUtils.getString(R.string.dt_self_entrance_tip);
        final long currentTimeMillis = AndTools.currentTimeMillis();
        Message message = IMEngine.getIMService(MessageBuilder.class).buildTextMessage(content, currentTimeMillis);
        Map<String, String> map = new HashMap<>();
        map.put("local_last_system_mock_tip", Boolean.TRUE.toString());
        IMEngine.getIMService(MessageBuilder.class).appendLocalExtra(message, map);
        IMEngine.getIMService(MessageBuilder.class).appendAttributes(message, Message.CreatorType.SYSTEM);
        message.setConversation(conversation);
        DingtalkMessageUtils.setDisplayType(message, MsgDisplayType.System);
        return message;
    }

    /**
     * A registered plugin takes precedence. Otherwise a new default ChatTopMenuPlugin is created
     * on every call.
     */
    public void showTopMenu(Conversation conversation, FragmentActivity activity, TopMenuManager topMenuManager) {
        IChatTopMenuPlugin plugin = findTopMenuPlugin(conversation);
        if (plugin != null) {
            plugin.attachTopMenu(conversation, activity, topMenuManager);
        } else {
            IChatTopMenuPlugin defaultPlugin = new ChatTopMenuPlugin();
            defaultPlugin.attachTopMenu(conversation, activity, topMenuManager);
        }
    }

    /**
     * True only when a plugin is registered for the conversation's biz code. The default fallback
     * does not count.
     */
    public boolean hasTopMenuPlugin(Conversation conversation) {
        return findTopMenuPlugin(conversation) != null;
    }

    /**
     * Looks up the plugin by the IMBizCode derived from the conversation in the Module.IM plugin
     * manager. The result may be null, which the callers check.
     */
    private IChatTopMenuPlugin findTopMenuPlugin(Conversation conversation) {
        IMBizCode code = IMBizCode.fromConversation(conversation);
        IChatTopMenuPlugin plugin = Lego.getInstance().getManager(Module.IM).getPlugin(code, IChatTopMenuPlugin.class);
        return plugin;
    }

    public void clear () {
        repository.deleteAll();
    }

    /**
     * The private extension is checked before the public one, and either equal to "1" is enough.
     * For example, private "0" with public "1" returns true.
     */
    private boolean hasEntranceTipStatus(Conversation conversation) {
        if (conversation == null) {
            return false;
        }

        if (TextUtils.equals(conversation.privateExtension(ChatContextConstants.ENTRANCE_TIP_STATUS_KEY), ChatContextConstants.STATUS_ENABLED)) {
            return true;
        }

        return (TextUtils.equals(conversation.extension(ChatContextConstants.ENTRANCE_TIP_STATUS_KEY), ChatContextConstants.STATUS_ENABLED));
    }

    static final class Holder {
        private static final ChatContextManager INSTANCE = new ChatContextManager();

        private Holder() {}
    }
}
