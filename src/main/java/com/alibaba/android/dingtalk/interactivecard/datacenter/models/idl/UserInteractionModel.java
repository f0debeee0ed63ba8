package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.Map;

/**
 * A user's action on a card, as sent to the card service.
 */
public class UserInteractionModel implements Marshal {
    @FieldId(1)
    public Long cardInstanceId;

    @FieldId(2)
    public String actionId;

    @FieldId(3)
    public Long actionType;

    @FieldId(4)
    public String actionData;

    @FieldId(5)
    public String localData;

    @FieldId(6)
    public Map<String, String> context;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                cardInstanceId = (Long) value;
                break;
            case 2:
                actionId = (String) value;
                break;
            case 3:
                actionType = (Long) value;
                break;
            case 4:
                actionData = (String) value;
                break;
            case 5:
                localData = (String) value;
                break;
            case 6:
                context = (Map<String, String>) value;
                break;
        }
    }
}
