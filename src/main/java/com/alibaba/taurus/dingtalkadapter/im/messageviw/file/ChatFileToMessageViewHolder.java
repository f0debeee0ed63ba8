/*
 * Gives the file holder that passes true the chatting_item_to layout and the to file sub-layout,
 * and inherits all binding.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.file;

import com.alibaba.taurus.im.kit.R;

public class ChatFileToMessageViewHolder extends ChatFileMessageViewHolder {
    public ChatFileToMessageViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_ding_item_to_file;
    }
}
