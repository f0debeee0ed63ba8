package com.alibaba.taurus.dingtalkadapter.im.messageviw.mergeforward;

import com.alibaba.taurus.im.kit.R;

public class ChatMergeForwardFromMessageViewHolder extends ChatMergeForwardMessageViewHolder {

    public ChatMergeForwardFromMessageViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_merge_forward;
    }
}
