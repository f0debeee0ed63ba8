package com.alibaba.android.dingtalk.circlebase.linkversion.model;

import com.selrovel.idl.Marshal;

/**
 * Names a business whose versions LinkVersionInterface.triggerVersion asks for. No caller reads its
 * fields.
 */
public final class GetAllVersionModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
