/*
 * Adds a favorites entry whose click, when a conversation exists, records the click and opens the
 * favorites picker for sending into that conversation, passing 109 to navToSendForResult.
 * Visibility is controlled only by the plugin's entry 11 flag.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.wukong.im.Conversation;

public class FavoriteApp extends ChatAddAppModel {
    public FavoriteApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.Favorite);
        initEntry(R.string.icon_collect_fill, R.string.chat_app_title_favorite, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        // Without a conversation the click does nothing, including tracking.
        if (conversation != null) {
            chatMsgView.updateExtras("chat_collection_button_click", null);
            FavoriteInterface.getInterfaceImpl().navToSendForResult(this.activity, conversation, 109);
        }
    }

    @Override
    public boolean isAvailable() {
        // A missing plugin shows the entry. Otherwise the entry 11 flag decides.
        if (plugin == null || plugin.isEntryEnabled(11)) {
            return true;
        }
        return false;
    }
}
