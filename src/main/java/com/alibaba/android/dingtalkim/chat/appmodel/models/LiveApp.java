package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.livebase.LiveInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.wukong.im.Conversation;

import java.util.HashMap;
import java.util.Map;

/** Plus-panel entry that opens the live-stream entrance for the group ("cid"). */
public class LiveApp extends ChatAddAppModel {

    public LiveApp(Activity activity, IChatMsgView chatView) {
        super(activity, chatView, ConversationPlusConfig.EntryType.Live,
                R.string.icon_live_fill, R.string.dt_conversation_live, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation == null) {
            return;
        }
        chatView.updateExtras("chat_live_button_click", null);
        Map<String, String> params = new HashMap<>();
        params.put("cid", conversation.conversationId());
        LiveInterface.getInterfaceImpl().nav2LiveEntrancePage(activity, params);
    }

    @Override
    public boolean isAvailable() {
        return getConversation() != null && getConversation().type() == Conversation.TYPE_GROUP
                && LiveInterface.getInterfaceImpl().hasImpl() && hasPermission(5);
    }
}
