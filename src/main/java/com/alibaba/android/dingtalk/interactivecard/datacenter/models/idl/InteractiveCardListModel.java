package com.alibaba.android.dingtalk.interactivecard.datacenter.models.idl;

import com.selrovel.idl.FieldId;
import com.selrovel.idl.Marshal;

import java.util.List;

/**
 * One page of the user's cards: the cards, whether more follow, and the cursor of the next page.
 */
public class InteractiveCardListModel implements Marshal {
    @FieldId(1)
    public List<InteractiveCardModel> cardList;

    @FieldId(2)
    public Boolean hasMore;

    @FieldId(3)
    public Long nextCursor;

    @Override
    @SuppressWarnings("unchecked")
    public void decode(int fieldId, Object value) {
        switch (fieldId) {
            case 1:
                cardList = (List<InteractiveCardModel>) value;
                break;
            case 2:
                hasMore = (Boolean) value;
                break;
            case 3:
                nextCursor = (Long) value;
                break;
        }
    }
}
