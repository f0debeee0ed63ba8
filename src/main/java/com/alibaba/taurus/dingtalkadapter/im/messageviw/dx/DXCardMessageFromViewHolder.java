/*
 * Gives the DX card holder that passes false the markdown-from item layout and the from DX card
 * sub-layout, and inherits all binding.
 */
package com.alibaba.taurus.dingtalkadapter.im.messageviw.dx;

import com.alibaba.taurus.im.kit.R;

public class DXCardMessageFromViewHolder extends BaseDXCardMessageViewHolder {

    public DXCardMessageFromViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_markdown_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.im_chatting_item_from_dx_card;
    }
}
