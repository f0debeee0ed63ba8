package com.alibaba.android.dingtalkim.chat.appmodel.filter;

import com.almeto.android.dingtalk.redpackets.base.RedPacketInterface;
import com.alibaba.android.dingtalkim.base.config.ConversationPlusConfig;
import com.alibaba.android.dingtalkim.chat.appmodel.ChatAddAppModel;
import com.alibaba.wukong.im.Conversation;

/**
 * The lite build's filter: a build without the wallet (red packet) module drops the entries that
 * need it (red packets, transfers and group bills).
 */
public class DingTalkLiteFilter implements AddAppModelFilter {

    private boolean walletModule;

    @Override
    public void prepare(Conversation conversation) {
        walletModule = RedPacketInterface.getInterfaceImpl().hasImpl();
    }

    @Override
    public boolean accept(Conversation conversation, ChatAddAppModel appModel) {
        if (walletModule || appModel.entryType == null) {
            return true;
        }
        switch (appModel.entryType) {
            case RedPacket:
            case FestivalRedPackets:
            case VideoRedPacket:
            case AlipayTransfer:
            case GroupBill:
                return false;
            default:
                return true;
        }
    }
}
