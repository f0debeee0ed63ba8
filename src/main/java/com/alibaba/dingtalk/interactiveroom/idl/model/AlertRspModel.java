package com.alibaba.dingtalk.interactiveroom.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The reply to an alert; it carries no fields.
 */
public final class AlertRspModel implements Marshal {

    @Override
    public void decode(int tag, Object value) {
    }
}
