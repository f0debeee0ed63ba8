package com.alibaba.android.dingtalk.userbase.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * Where a card or conversation was opened from.
 */
public final class ContextModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public String cardToken;

    @FieldId(3)
    public String source;

    @FieldId(4)
    public Long sourceOrgId;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                cardToken = (String) value;
                break;
            case 3:
                source = (String) value;
                break;
            case 4:
                sourceOrgId = (Long) value;
                break;
        }
    }
}
