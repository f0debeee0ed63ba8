package com.alibaba.taurus.dingtalkadapter.im.messageviw.link;

import com.alibaba.taurus.im.kit.R;

public class ChatFromLinkHolder extends ChatLinkHolder {

    public ChatFromLinkHolder(boolean isOwner) {
        super(isOwner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_link;
    }
}
