/*
 * Ding message holder that passes true as isRight and supplies the chatting_item_to layout with
 * the to-side ding attachment sub-layout.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.newding;

import com.alibaba.taurus.im.kit.R;

public class ChatDingToViewHolder extends ChatDingMessageViewHolder{
    public ChatDingToViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }


    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_newding_item_to_attachment;
    }
}
