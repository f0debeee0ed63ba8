package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The reply to a keep-alive; it carries no fields.
 */
public final class KeepAliveRspModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
