package com.alibaba.taurus.dingtalkadapter.im.messageviw.space;

import com.alibaba.taurus.im.kit.R;

public class ChatSpaceFileToMsgViewHolder extends ChatSpaceFileMsgViewHolder {

    /**
     * Passes true as isSelf and uses the to-side layouts for messages the user sent.
     */
    public ChatSpaceFileToMsgViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_ding_item_to_space_file;
    }
}
