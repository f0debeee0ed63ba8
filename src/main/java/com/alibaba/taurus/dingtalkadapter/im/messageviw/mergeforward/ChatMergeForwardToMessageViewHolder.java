package com.alibaba.taurus.dingtalkadapter.im.messageviw.mergeforward;

import com.alibaba.taurus.im.kit.R;

public class ChatMergeForwardToMessageViewHolder extends ChatMergeForwardMessageViewHolder {

    public ChatMergeForwardToMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_merge_forward;
    }
}
