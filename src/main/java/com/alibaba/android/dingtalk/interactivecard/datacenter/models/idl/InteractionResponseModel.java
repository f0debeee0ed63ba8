package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

/**
 * The server's answer to a user's action on a card: whether the card's new data comes with it, and
 * that card.
 */
public class InteractionResponseModel implements Marshal {
    @FieldId(1)
    public Boolean isSyncUpdateData;

    @FieldId(2)
    public InteractiveCardModel interactiveCard;

    @Override
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                isSyncUpdateData = (Boolean) value;
                break;
            case 2:
                interactiveCard = (InteractiveCardModel) value;
                break;
        }
    }
}
