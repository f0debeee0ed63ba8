package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * Robot action card on the "to" side.
 */
public class RobotActionCardToViewHolder extends RobotActionCardViewHolder {

    public RobotActionCardToViewHolder() {
        super(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_action_card_to;
    }
}
