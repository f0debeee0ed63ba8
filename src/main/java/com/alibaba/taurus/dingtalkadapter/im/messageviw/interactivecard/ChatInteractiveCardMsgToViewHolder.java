package com.alibaba.taurus.dingtalkadapter.im.messageviw.interactivecard;

import com.alibaba.taurus.im.kit.R;

public class ChatInteractiveCardMsgToViewHolder extends ChatInteractiveCardMsgViewHolder {

    public ChatInteractiveCardMsgToViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_interactive_card;
    }
}
