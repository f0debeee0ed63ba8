package com.alibaba.android.dingtalk.smartwork.idl.model;

import com.selrovel.idl.Marshal;

/**
 * The security details of a punch event check. No caller reads its fields.
 */
public final class SecurityInfoModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
