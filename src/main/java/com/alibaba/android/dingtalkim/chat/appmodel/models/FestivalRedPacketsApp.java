/*
 * Adds a festival red-packet entry that is built only when the red-packet utilities return a
 * festival entrance for the conversation at construction time. The constructor builds a custom
 * entry from that entrance's icon and title, falling back to a drawable and a string resource.
 * isAvailable reports whether an entry was built. onClick reads the entrance again from the
 * red-packet interface and opens the festival page only if both it and a conversation exist.
 */
package com.alibaba.android.dingtalkim.chat.appmodel.models;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.almeto.android.dingtalk.redpackets.base.models.FestivalRedPacketsEntrance;
import com.alibaba.android.dingtalkim.IChatMsgView;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.android.dingtalkim.chat.redpacket.RedpacketUtils;
import com.alibaba.android.dingtalkui.utils.ContextUtils;
import com.alibaba.wukong.im.Conversation;
import com.selrovel.protocol.media.MediaIdEncodingException;
import com.selrovel.protocol.media.MediaIdManager;

public class FestivalRedPacketsApp extends ChatAddAppModel {
    public FestivalRedPacketsApp(Activity activity, IChatMsgView chatMsgView) {
        super(activity, chatMsgView, ConversationPlusConfig.EntryType.FestivalRedPackets);
        Conversation conversation = getConversation();
        FestivalRedPacketsEntrance festivalRedPacketsEntrance = RedpacketUtils.getFestivalEntrance(conversation);
        if (festivalRedPacketsEntrance != null) {
            String iconUrl = null;
            try {
                // A conversion failure leaves iconUrl null.
                iconUrl = MediaIdManager.transferToHttpUrl(festivalRedPacketsEntrance.icon);
            } catch (MediaIdEncodingException e) {
                // no icon url; the default drawable is used
            }
            // An empty converted URL is passed as null so the drawable is used, and an empty title
            // is replaced by the default entry string. The badge comes from shouldShowRedDot with
            // false as its second argument.
            initCustomEntry(R.drawable.chat_app_festival_redpackets_btn, 0, TextUtils.isEmpty(iconUrl) ? null : iconUrl, 0, TextUtils.isEmpty(festivalRedPacketsEntrance.title) ? ContextUtils.getString(R.string.dt_redenvelop_entry) : festivalRedPacketsEntrance.title, RedpacketUtils.shouldShowRedDot(conversation, false), this, null);
        }
    }

    @Override
    public boolean isAvailable() {
        return entryItem != null;
    }

    @Override
    public void onClick(View view) {
        // The click is recorded even when the entrance or the conversation is missing and nothing
        // opens.
        chatMsgView.updateExtras("chat_festivalredenvelope_botton_click", null);
        FestivalRedPacketsEntrance festivalRedPacketsEntrance = RedPacketInterface.getInterfaceImpl().getFestivalRedPacketsEntrance();
        Conversation conversation = getConversation();
        if (festivalRedPacketsEntrance != null && conversation != null) {
            chatMsgView.notifyDataChanged();
            RedpacketUtils.openFestivalRedPackets(this.activity, conversation);
        }
    }
}
