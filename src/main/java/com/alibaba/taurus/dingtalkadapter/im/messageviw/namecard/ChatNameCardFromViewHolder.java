package com.alibaba.taurus.dingtalkadapter.im.messageviw.namecard;

import com.alibaba.taurus.im.kit.R;

/**
 * Incoming-side name card holder.
 */
public class ChatNameCardFromViewHolder extends ChatNameCardMessageViewHolder {
    public ChatNameCardFromViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_namecard_item_from;
    }
}
