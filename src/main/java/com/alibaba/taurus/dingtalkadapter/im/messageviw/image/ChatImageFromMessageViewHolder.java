package com.alibaba.taurus.dingtalkadapter.im.messageviw.image;

import com.alibaba.taurus.im.kit.R;

public class ChatImageFromMessageViewHolder extends ChatImageMessageViewHolder {

    public ChatImageFromMessageViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from_picture;
    }
}
