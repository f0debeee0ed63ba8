/*
 * Ding message holder that passes false as isRight and supplies the chatting_item_from layout with
 * the from-side ding attachment sub-layout.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.newding;

import com.alibaba.taurus.im.kit.R;

public class ChatDingFromViewHolder extends ChatDingMessageViewHolder{
    public ChatDingFromViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }


    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_newding_item_from_attachment;
    }
}
