/*
 * Declares the remote calls that card data is fetched through and that interactions are sent
 * through, each reporting its result asynchronously through a Callback instead of a return value.
 * listMyCards pages through the user's cards by cursor, while the other lookups fetch specific
 * cards by id or by request object.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractionResponseObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardListObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.UserInteractionObject;

import java.util.List;

public interface IRpcDataSource {

    /**
     * The cursor is a card version value: CardTooLong2Listener starts it from the local maximum
     * version and advances it with each page's nextCursor.
     */
    void listMyCards(long cursor, Callback<InteractiveCardListObject> callback);

    @Deprecated
    void getCardsByIds(List<Long> interactCardIds, final Callback<List<InteractiveCardObject>> callback);

    /**
     * getCards and getCard take CardRequestObject and are the non-deprecated counterparts of
     * getCardsByIds and getCardById.
     */
    void getCards(final List<CardRequestObject> interactCardList, final Callback<List<InteractiveCardObject>> callback);

    @Deprecated
    void getCardById(long interactCardId, Callback<InteractiveCardObject> callback);

    void getCard(final CardRequestObject interactCards, Callback<InteractiveCardObject> callback);

    void sendInteraction(UserInteractionObject info, final Callback<InteractionResponseObject> callback);

}
