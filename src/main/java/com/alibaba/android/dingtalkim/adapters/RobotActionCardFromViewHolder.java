package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * Robot action card on the "from" side.
 */
public class RobotActionCardFromViewHolder extends RobotActionCardViewHolder {

    public RobotActionCardFromViewHolder() {
        super(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_action_card_from;
    }
}
