package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.R;

/**
 * Call or conference result on the "to" side.
 */
public class ConfResultToHolder extends ConfResultHolder {

    public ConfResultToHolder(boolean isSelfMsg) {
        super(isSelfMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chatting_item_to;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.chatting_item_conf_result_to;
    }
}
