package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * OA message on the "from" side: the chat row layout and the OA card content of that side.
 */
public class UserOAFromViewHolder extends UserOAViewHolder {

    public UserOAFromViewHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_oa_from;
    }
}
