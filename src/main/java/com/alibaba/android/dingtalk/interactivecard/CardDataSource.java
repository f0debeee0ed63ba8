/*
 * Defines the card store CardController works against: reads, writes, removals, batch loading
 * reported through a CardLoadListener, and change listener registration. Most id-based reads,
 * writes and removals have a request-based counterpart, and the controller picks the request-based
 * one when its gray switch is on.
 */
package com.alibaba.android.dingtalk.interactivecard;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public interface CardDataSource {
    void addChangeListener(CardChangeListener cardChangeListener);

    void clear();

    CardInfo getCardInfo(long cardId);

    CardInfo getCardInfoByRequest(CardRequestObject cardRequestObject);

    void loadCards(List<CardRequestObject> list, CardLoadListener cardLoadListener);

    void removeCard(long cardId);

    void removeCardByRequest(CardRequestObject cardRequestObject);

    void removeCards(List<Long> list);

    void removeChangeListener(CardChangeListener cardChangeListener);

    @Deprecated
    void updateCardData(long cardId, JSONObject data);

    void updateCardDataByRequest(CardRequestObject cardRequestObject, JSONObject data);
}
