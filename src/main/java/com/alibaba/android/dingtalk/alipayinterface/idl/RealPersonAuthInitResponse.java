package com.alibaba.android.dingtalk.alipayinterface.idl;

import com.selrovel.idl.Marshal;

/** The server's answer to AlipayCertifyIService.initRealPersonAuthentication; it carries no field that the app reads. */
public final class RealPersonAuthInitResponse implements Marshal {

    @Override
    public void decode(int i, Object o) {
    }
}
