package com.alibaba.android.dingtalkim.chat.chatinput;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.models.dos.namecard.NamecardDo;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;

import java.util.List;

/**
 * The contact picker's answer ("com.workapp.choose.people.from.contact") to the chat's name-card entry
 * (ACTIVITY_IDENTIFY_NAME_CARD): each contact picked goes to the chat as a card, as ChatSendPresenter.notifyUsers
 * sends them. That presenter is out of the build with the ChatInputPresenter that alone creates it, so the chat
 * registers this beside its reply receivers.
 */
public class NameCardReceiver extends BroadcastReceiver {
    private final IChatInputProxy chatInputProxy;

    public NameCardReceiver(IChatInputProxy chatInputProxy) {
        this.chatInputProxy = chatInputProxy;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChatMessageSender sender = chatInputProxy.getMessageSender();
        List<UserIdentityObject> users = intent.getParcelableArrayListExtra("choose_user_identities");
        if (!"ACTIVITY_IDENTIFY_NAME_CARD".equals(intent.getStringExtra("activity_identify")) || sender == null || users == null) {
            return;
        }
        for (UserIdentityObject user : users) {
            NamecardDo card = new NamecardDo();
            card.uid = user.uid;
            card.name = user.nick;
            card.avatarMediaId = user.mediaId;
            sender.sendNameCard(card);
        }
    }
}
