package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * Call or conference result on the "from" side.
 */
public class ConfResultFromHolder extends ConfResultHolder {

    public ConfResultFromHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_from;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_conf_result_from;
    }
}
