package com.alibaba.taurus.dingtalkadapter.im.messageviw.space;

import com.alibaba.taurus.im.kit.R;

/**
 * A space file update (content type 6004) the user sent. It shows like a sent
 * space file; ChatSpaceFileMsgViewHolder reads the update_status extensions for the description.
 */
public class ChatSpaceFileUpdateToMsgViewHolder extends ChatSpaceFileMsgViewHolder {

    public ChatSpaceFileUpdateToMsgViewHolder() {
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
