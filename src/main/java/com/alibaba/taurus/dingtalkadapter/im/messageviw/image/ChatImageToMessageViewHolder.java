package com.alibaba.taurus.dingtalkadapter.im.messageviw.image;

import com.alibaba.taurus.im.kit.R;

public class ChatImageToMessageViewHolder extends ChatImageMessageViewHolder {

    public ChatImageToMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to_picture;
    }
}
