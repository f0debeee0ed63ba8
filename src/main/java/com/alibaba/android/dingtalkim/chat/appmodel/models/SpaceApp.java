package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.wukong.im.Conversation;

/** Plus-panel entry that sends files from the space to the chat. */
public class SpaceApp extends ChatAddAppModel {

    public SpaceApp(Activity activity, IChatMsgView chatView) {
        super(activity, chatView, ConversationPlusConfig.EntryType.Space,
                R.string.icon_cspace_fill, R.string.space_name, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation == null) {
            return;
        }
        chatView.updateExtras("chat_space_button_click", null);
        SpaceInterface.getInterfaceImpl().navForSend(activity, conversation);
    }

    @Override
    public boolean isAvailable() {
        return hasPermission(16);
    }
}
