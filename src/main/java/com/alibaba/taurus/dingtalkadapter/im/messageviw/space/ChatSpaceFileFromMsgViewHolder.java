/*
 * Space-file card that passes false to the parent constructor and uses the from item and
 * sub-layouts; all binding happens in ChatSpaceFileMsgViewHolder.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.space;

import com.alibaba.taurus.im.kit.R;

public class ChatSpaceFileFromMsgViewHolder extends ChatSpaceFileMsgViewHolder {

    public ChatSpaceFileFromMsgViewHolder() {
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
