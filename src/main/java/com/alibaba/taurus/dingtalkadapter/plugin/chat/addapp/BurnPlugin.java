/*
 * Registers as the burn-chat entry of the chat add-app panel and contributes one BurnAppGov model.
 * The model shows only in eligible single chats whose peer is not the current account and for
 * which the conversation cache reports burn chat as enabled. Tapping it asks BurnChatModel to
 * create a burn chat with the peer. Failures are shown as an error toast, and success is left to
 * BurnChatModel.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.CreateBurnChatContext;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.android.dingtalkim.models.BurnChatModel;
import com.alibaba.android.dingtalkim.plugininterface.BaseAddAppPlugin;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;
import com.alibaba.taurus.extension.dynamic.ExtensionPrototype;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.plugin.ChatConversationCacheManager;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.taurus.utils.language.LanguageManager;

import java.util.Collections;
import java.util.List;

@RegisterPlugin("im_chat_add_app_burn")
public abstract class BurnPlugin extends BaseAddAppPlugin implements ExtensionPrototype {
    /**
     * Created once per plugin from this instance and passed into every BurnAppGov it builds.
     */
    private final PrototypeParser parser;

    public BurnPlugin() {
        super();
        parser = new PrototypeParser(this);
    }

    @Override
    public List<ChatAddAppModel> buildAddAppModels(Activity activity, IChatMsgView view) {
        return Collections.singletonList(new BurnAppGov(activity, view, parser));
    }

    /**
     * Its constructor is private, so only BurnPlugin creates it.
     */
    static class BurnAppGov extends ChatAddAppModel {

        private BurnAppGov(Activity activity, IChatMsgView view, PrototypeParser parser) {
            super(activity, view, ConversationPlusConfig.EntryType.BurnChat);
            // Language 2 (English) is treated as the international version and gets the international
            // secret icon. Title and configured icon are the same in both branches.
            boolean isIntlVersion = 2 == LanguageManager.INSTANCE.getCurrentLanguageModel().getId();
            String icon = parser.getIcon();
            String title = parser.getPayloadOrDefault("title", DinggovAppContext.getApplication().getString(R.string.burn_chat_text));
            if (isIntlVersion) {
                setupEntry(0, R.string.icon_secret_international_fill, icon, 0, title, false, this, null);
            } else {
                setupEntry(0, R.string.icon_secret_fill, icon, 0, title, false, this, null);
            }
        }

        @Override
        public void onClick(View view) {
            // Without a conversation, there is no peer to derive, so the tap does nothing.
            if (chatView.getConversation() == null) {
                return;
            }
            CreateBurnChatContext.Listener createListener = new CreateBurnChatContext.Listener() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onException(String code, String msg) {
                    AndTools.showErrorToast(code, msg);
                }
            };
            // The variable holds the peer's uid extracted from the conversation id, not the
            // conversation id itself.
            long conversationId = ConversationUtils.getPeerUid(chatView.getConversation().conversationId());
            // The create_boss value is passed through unchanged, together with the listener above.
            BurnChatModel.getInstance().createBurnChat(activity, conversationId, "create_boss", createListener, false);
        }

        @Override
        public boolean isAvailable() {
            // The entry is hidden when there is no conversation, when the conversation is special,
            // or when its type is anything other than 1.
            if (chatView.getConversation() == null || ConversationUtils.isSpecialConversation(chatView.getConversation()) || chatView.getConversation().type() != 1) {
                return false;
            }
            // The peer uid is compared as a string with the current account id. For example, peer
            // 12345 becomes "12345", and if the account id is also "12345" the entry is hidden.
            String conversationId = String.valueOf(ConversationUtils.getPeerUid(chatView.getConversation().conversationId()));
            String curUid = LoginManager.getInstance().getCurrentUserInfo().accountId;
            if (conversationId.equals(curUid)) {
                return false;
            }

            // The final decision is left to the cache manager, which is queried by the peer uid
            // string.
            return ChatConversationCacheManager.getInstance().isBurnEnabled(conversationId);
        }
    }
}
