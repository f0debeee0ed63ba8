package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.selrovel.idl.Marshal;

/**
 * An icon of a punch event popup as the server describes it. No caller reads its fields.
 */
public final class NotifyIconModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
