/*
 * Exposes card data to outside callers through the DataCenter singleton: sync and async lookups by
 * instance id, filtered change subscriptions, and pushing action data into a card. Ids that are
 * null or ≤ 0 are rejected by every method that takes one. All subscriptions share one change
 * listener, registered with DataCenter the first time; it forwards only changed cards whose ids
 * are in the subscribed set, to the most recently supplied listener. Unsubscribing with an empty
 * list unregisters it and resets all subscription state.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.CardChangeListenerV2;
import com.alibaba.android.dingtalk.interactivecard.CardInfo;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.utils.CardTraceUtil;
import com.alibaba.android.dingtalkbase.utils.Lists;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CardDataProvider implements CardDataProviderInterface {

    private static final String TAG = "CardDataProvider";
    /**
     * The union of ids from every subscribe call since the last full unsubscribe; duplicates
     * collapse.
     */
    private final Set<Long> subscribedIds = new HashSet<>();
    /**
     * Each subscribe call replaces this, so only the latest listener is notified, and it receives
     * changes for all subscribed ids.
     */
    private ICardDataListener dataListener;
    private CardChangeListenerV2 changeListener;

    @Override
    public CardInfo getCardInfo(Long cardInstanceId, String appId) {

        CardInfo info = null;

        if (!isValidCardId(cardInstanceId)) {
            CardTraceUtil.logCard(TAG, "[ERROR]getCardInfo cardInstanceId is null or <=0");
            return info;
        }

        // A non-empty appId selects the request-based lookup; a null or empty appId falls back to
        // lookup by id alone.
        if (!TextUtils.isEmpty(appId)) {
            CardRequestObject request = CardRequestObject.createObject(cardInstanceId, appId);
            info = DataCenter.getInstance().getCardInfoByRequest(request);
        } else {
            info = DataCenter.getInstance().getCardInfo(cardInstanceId);
        }
        return info;
    }

    @Override
    public void getCardInfoAsync(Long cardInstanceId, String appId, Callback<CardInfo> callback) {
        if (!isValidCardId(cardInstanceId)) {
            CardTraceUtil.logCard(TAG, "[ERROR]getCardInfo cardInstanceId is null or <=0");
            if (callback != null) {
                // An invalid id is reported through the callback with code "-1", and no fetch is
                // started.
                callback.onException("-1", "invalid card id");
            }
            return;
        }

        // Unlike the sync lookup, the appId goes into the request even when it is empty.
        CardRequestObject object = CardRequestObject.createObject(cardInstanceId, appId);
        DataCenter.getInstance().fetchCard(object, callback);
    }

    @Override
    public void subscribeDataChange(List<Long> cardInstanceIdList, final ICardDataListener listener) {

        if (Lists.isEmpty(cardInstanceIdList) || listener == null) {
            CardTraceUtil.logCard(TAG, "[ERROR]subscribeDataChange cardInstanceIdList or listener is null");
            return;
        }

        subscribedIds.addAll(cardInstanceIdList);
        this.dataListener = listener;
        // Registered only once; later subscribe calls just extend the id set and swap the
        // listener.
        if (changeListener == null) {
            changeListener = new CardChangeListenerV2(){

                @Override
                public void onCardListChanged(List<CardInfo> cardInfo) {
                    List<CardInfo> list = new ArrayList<>();
                    // Filters each batch against the subscribed set; the listener is called even
                    // when nothing matches, with an empty list.
                    for (CardInfo info : cardInfo) {
                        long cardId = info.getCardId();

                        //只回调集合中订阅的内容
                        if (isValidCardId(cardId) && subscribedIds.contains(cardId)) {
                            list.add(info);
                        }
                    }
                    dataListener.onCardInfoChanged(list);
                }

                // Single-card change events are ignored; only list changes are forwarded.
                @Override
                public void onCardChanged(CardInfo cardInfo) {

                }
            };
            DataCenter.getInstance().addChangeListener(changeListener);
        }
    }

    @Override
    public void unsubscribeDataChange(List<Long> cardInstanceIdList) {

        // A null or empty list tears everything down. A non-empty list only removes those ids, and
        // the change listener stays registered even if the set becomes empty.
        if (Lists.isEmpty(cardInstanceIdList)) {
            if (changeListener != null) {
                DataCenter.getInstance().removeChangeListener(changeListener);
                subscribedIds.clear();
                changeListener = null;
                dataListener = null;
            }
        } else {
            subscribedIds.removeAll(cardInstanceIdList);
        }

    }

    @Override
    public void sendOutData(Long cardInstanceId, JSONObject cardAction) {

        if (!isValidCardId(cardInstanceId)) {
            CardTraceUtil.logCard(TAG, "[ERROR]sendOutData cardInstanceId is null or <=0");
            return;
        }

        // Null or empty actions are dropped before reaching DataCenter.
        if (cardAction == null || cardAction.isEmpty()) {
            CardTraceUtil.logCard(TAG, "[ERROR]sendOutData cardAction is null or empty");
            return;
        }

        DataCenter.getInstance().updateCardData(cardInstanceId, cardAction);

        CardTraceUtil.logCard(TAG, "sendOutData succ: cardInstanceId=", String.valueOf(cardInstanceId), "cardAction=", cardAction.toJSONString());
    }

    /**
     * Valid means non-null and greater than zero; 0 and negative ids are refused.
     */
    private boolean isValidCardId(Long cardInstanceId) {
        return cardInstanceId != null && cardInstanceId > 0;
    }
}
