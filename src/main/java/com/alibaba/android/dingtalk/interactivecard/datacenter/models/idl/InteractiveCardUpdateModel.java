package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * A sync push telling that a card has a new version on the server.
 */
public class InteractiveCardUpdateModel implements Marshal {
    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(2)
    public Long version;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                cardInstanceId = (Long) value;
                break;
            case 2:
                version = (Long) value;
                break;
        }
    }
}
