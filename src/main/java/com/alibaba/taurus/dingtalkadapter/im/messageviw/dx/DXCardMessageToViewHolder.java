/*
 * Gives the DX card holder that passes true the markdown-to item layout and the to DX card
 * sub-layout, and inherits all binding.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.dx;

import com.alibaba.taurus.im.kit.R;

public class DXCardMessageToViewHolder extends BaseDXCardMessageViewHolder {

    public DXCardMessageToViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_markdown_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.im_chatting_item_to_dx_card;
    }
}
