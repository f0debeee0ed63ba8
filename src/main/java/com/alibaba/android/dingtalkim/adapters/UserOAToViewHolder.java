package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * OA message on the "to" side: the chat row layout and the OA card content of that side.
 */
public class UserOAToViewHolder extends UserOAViewHolder {

    public UserOAToViewHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_oa_to;
    }
}
