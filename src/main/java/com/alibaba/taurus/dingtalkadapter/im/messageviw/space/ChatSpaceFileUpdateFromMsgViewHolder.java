package com.alibaba.taurus.dingtalkadapter.im.messageviw.space;

import com.alibaba.taurus.im.kit.R;

/**
 * A space file update (content type 6004) received from another member. It shows like a received
 * space file; ChatSpaceFileMsgViewHolder reads the update_status extensions for the description.
 */
public class ChatSpaceFileUpdateFromMsgViewHolder extends ChatSpaceFileMsgViewHolder {

    public ChatSpaceFileUpdateFromMsgViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_ding_item_from_space_file;
    }
}
