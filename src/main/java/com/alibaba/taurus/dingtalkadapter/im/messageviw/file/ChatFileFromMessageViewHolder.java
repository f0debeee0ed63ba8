/*
 * Gives the file holder that passes false the chatting_item_from layout and the from file
 * sub-layout, and inherits all binding from ChatFileMessageViewHolder.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.file;

import com.alibaba.taurus.im.kit.R;

/**
 * 自定义文件消息
 */
public class ChatFileFromMessageViewHolder extends ChatFileMessageViewHolder {

    public ChatFileFromMessageViewHolder() {
        super(false);
    }
    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_ding_item_from_file;
    }
}
