package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.view.View;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.android.dingtalkbase.R;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.wukong.im.Conversation;

/** Plus-panel entry that sends a red packet to the chat. */
public class RedPacketApp extends ChatAddAppModel {

    public RedPacketApp(Activity activity, IChatMsgView chatView) {
        super(activity, chatView, ConversationPlusConfig.EntryType.RedPacket,
                R.string.icon_redpacket_fill, R.string.chat_app_title_redpackest, false);
    }

    @Override
    public void onClick(View view) {
        Conversation conversation = getConversation();
        if (conversation == null) {
            return;
        }
        chatView.updateExtras("chat_redpacket_button_click", null);
        RedPacketInterface.getInterfaceImpl().nav2SendRedPacketsActivity(activity, conversation);
    }

    @Override
    public boolean isAvailable() {
        return RedPacketInterface.getInterfaceImpl().isShowRedPacketEntrance() && hasPermission(21);
    }
}
