package com.alibaba.android.dingtalkim.encrypt.encryptbox.idl.model;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** One earlier status of an organization's encryption box and when it took effect. */
public final class EncryptBoxHistoryStatusModel implements Marshal {

    @FieldId(1)
    public Integer status;

    @FieldId(2)
    public Long timestampMills;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                status = (Integer) value;
                break;
            case 2:
                timestampMills = (Long) value;
                break;
        }
    }
}
