package com.alibaba.android.dingtalk.alipayinterface.idl;

import com.selrovel.idl.Marshal;

/**
 * The Alipay account that a user bound, as the server sends it back with a bind result. No caller
 * reads its fields.
 */
public final class AlipayAuthInfoModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
