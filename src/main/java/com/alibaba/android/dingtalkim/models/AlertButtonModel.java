package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/** One button of a pushed task reminder: its text and the url that a tap opens. */
public final class AlertButtonModel implements Marshal {

    @FieldId(1)
    public String title;

    @FieldId(2)
    public String action;

    @Override
    public void decode(int tag, Object value) {
        switch (tag) {
            case 1:
                title = (String) value;
                break;
            case 2:
                action = (String) value;
                break;
            default:
                break;
        }
    }
}
