/*
 * Wraps a ChatAddMenu as an entry in the chat add panel, and decides whether it shows, what a
 * click does and which icon and title it displays. The conversation is read from the chat view
 * once, in the constructor, and every later check reuses it. Whoever creates the adapter calls
 * refreshEntry to fill the entry. Menus that pass ChatAddMenuPluginManager.isChatTypeSupported
 * also get the meeting-restriction checks and the video titles.
 */
package com.alibaba.taurus.dingtalkadapter.plugin.chat.addapp;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.taurus.extension.dynamic.PrototypeParser;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.helper.ImInterceptHelper;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.plugin.ChatAddMenuPluginManager;
import com.alibaba.taurus.im.utils.ConversationUtil;
import com.alibaba.wukong.im.Conversation;

public class ChatAddAppModelAdapter extends ChatAddAppModel {
    /**
     * May be null; in that case isVisible returns false and onClick and refreshEntry return
     * without doing anything.
     */
    private final ChatAddMenu chatAddMenu;
    private final Conversation conversation;
    private final PrototypeParser prototypeParser;

    public ChatAddAppModelAdapter(Activity activity, IChatMsgView chatMsgView, ChatAddMenu chatAddMenu, PrototypeParser prototypeParser) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.Custom);
        this.chatAddMenu = chatAddMenu;
        // Captured once and final, so this entry never sees a later change of the view's
        // conversation.
        this.conversation = chatMsgView.getConversation();
        this.prototypeParser = prototypeParser;
    }

    @Override
    public boolean isVisible() {
        // Hidden when there is no menu or when the menu reports itself unavailable for this
        // conversation.
        if (chatAddMenu == null || !chatAddMenu.isAvailable(conversation)) {
            return false;
        }

        boolean chatTypeSupported = true;
        // The meeting-restriction check applies only to menus that pass isChatTypeSupported.
        if (ChatAddMenuPluginManager.isChatTypeSupported(chatAddMenu.menuId)) {
            chatTypeSupported = !ConversationUtils.isMeetingRestricted(conversation);
        }
        // In a Tag12 conversation only menu id 3 can stay visible. This check can only turn the
        // result off, so a supported menu 3 in a meeting-restricted Tag12 chat stays hidden.
        if (ConversationUtil.isTag12Conversation(conversation) && chatAddMenu.menuId != 3) {
            chatTypeSupported = false;
        }

        return chatTypeSupported;
    }

    @Override
    public void onClick(View view) {
        if (chatAddMenu == null) {
            return;
        }
        // For supported menus, showMeetingBannedTip is consulted first, and the menu handler is
        // skipped when it returns true.
        if (ChatAddMenuPluginManager.isChatTypeSupported(chatAddMenu.menuId)) {
            boolean showMeetingBannedTip = ImInterceptHelper.INSTANCE.showMeetingBannedTip(conversation, activity);
            if (showMeetingBannedTip) {
                return;
            }
        }
        chatAddMenu.handler.onMenuClick(activity, chatAddMenu, conversation);
    }

    public void refreshEntry() {
        if (chatAddMenu == null) {
            return;
        }

        String icon = prototypeParser.getIcon();
        // The "title" payload takes precedence over the menu's own title, but for supported menus
        // the code below replaces both.
        String title = prototypeParser.getPayloadOrDefault("title", chatAddMenu.title);
        int textResId = chatAddMenu.textResId;
        int iconResId = chatAddMenu.iconResId;
        if (ChatAddMenuPluginManager.isChatTypeSupported(chatAddMenu.menuId)) {
            // Single chats get the video title, text resource 0 and the video-call icon. Other
            // conversations keep the menu's resources and change only the title.
            if (ConversationUtils.isSingleChat(this.conversation.conversationId())) {
                title = DinggovAppContext.getApplication().
                        getString(R.string.dt_conference_start_btntitle_video);
                textResId = 0;
                iconResId = R.drawable.ic_avmeeting_video_call;
            } else {
                title = DinggovAppContext.getApplication().
                        getString(R.string.dt_conference_start_btntitle_videoconf);
            }
        }

        // The icon string from the parser is passed even when iconResId was overridden. The
        // adapter passes itself and null as the last two arguments.
        setupEntry(iconResId, textResId, icon,
                chatAddMenu.descriptionResId, title,
                chatAddMenu.enabled, this, null);
    }
}
