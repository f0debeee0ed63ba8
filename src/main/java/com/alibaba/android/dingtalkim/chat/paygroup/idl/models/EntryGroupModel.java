package com.alibaba.android.dingtalkim.chat.paygroup.idl.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** How a group is entered: whether it is paid, its price in cents and its join link. */
public final class EntryGroupModel implements Marshal {

    @FieldId(1)
    public String cid;

    @FieldId(2)
    public Boolean isPayGroupMode;

    @FieldId(3)
    public Long price;

    @FieldId(4)
    public String joinPayGroupUrl;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                cid = (String) value;
                break;
            case 2:
                isPayGroupMode = (Boolean) value;
                break;
            case 3:
                price = (Long) value;
                break;
            case 4:
                joinPayGroupUrl = (String) value;
                break;
        }
    }
}
