package com.alibaba.android.dingtalkbase.models.dos.idl.promotion;

import com.selrovel.idl.Marshal;

/**
 * One promotion activity of a ProInfoVO. No caller in the tree reads a field of it yet, so every
 * tag is skipped.
 */
public final class PromotionActivityVO implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
