package com.alibaba.taurus.dingtalkadapter.im.messageviw.namecard;

import com.alibaba.taurus.im.kit.R;

/**
 * Outgoing-side name card holder.
 */
public class ChatNameCardToViewHolder extends ChatNameCardMessageViewHolder {
    public ChatNameCardToViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_namecard_item_to;
    }
}
