/*
 * Wraps a group of cards under one aggregation card id and answers the single-card read methods by
 * passing them to whichever added card carries that same id. Cards are collected through addCard.
 * Until a matching card arrives, every forwarded getter returns null or 0. The app id and widget
 * name getters return null in all cases.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;

import java.util.ArrayList;
import java.util.List;

public class AggregationCardObject implements AggregationCardInfo {
    private final List<CardInfo> cards;
    private final long cardId;
    /**
     * Receives the single-card getter calls; null until a card with the aggregation id is added.
     */
    private CardInfo matchedCard;

    public AggregationCardObject(long cardId) {
        this.cards = new ArrayList();
        this.matchedCard = null;
        this.cardId = cardId;
    }

    public void addCard(CardInfo cardInfo) {
        if (cardInfo != null) {
            this.cards.add(cardInfo);
            // Every non-null card joins the list, but only one whose id equals the aggregation id
            // receives the getter calls; if several match, the last one added wins.
            if (cardInfo.getCardId() == this.cardId) {
                this.matchedCard = cardInfo;
            }
        }
    }

    public long getCardId() {
        return this.cardId;
    }

    public String getData() {
        if (this.matchedCard == null) {
            return null;
        }
        return this.matchedCard.getData();
    }

    public String getPrivateData() {
        if (this.matchedCard == null) {
            return null;
        }
        return this.matchedCard.getPrivateData();
    }

    public long getCardVersion() {
        if (this.matchedCard == null) {
            return 0;
        }
        return this.matchedCard.getCardVersion();
    }

    public String getLocalData() {
        if (this.matchedCard == null) {
            return null;
        }
        return this.matchedCard.getLocalData();
    }

    public long getCreateTime() {
        if (this.matchedCard == null) {
            return 0;
        }
        return this.matchedCard.getCreateTime();
    }

    /**
     * Both app id overloads ignore their input and return null, and so do the widget name
     * overloads below.
     */
    @Deprecated
    public String getAppId() {
        return null;
    }

    public String getAppId(String newDataId) {
        return null;
    }

    @Deprecated
    public String getWidgetName() {
        return null;
    }

    public String getWidgetName(String newDataId) {
        return null;
    }

    public String getFormatData() {
        if (this.matchedCard == null) {
            return null;
        }
        return this.matchedCard.getFormatData();
    }

    public int getFormatStatus() {
        if (this.matchedCard == null) {
            return 0;
        }
        return this.matchedCard.getFormatStatus();
    }

    /**
     * Returns the same list that addCard appends to, not a copy, so changes made through it show
     * up in later reads here.
     */
    @Override
    public List<CardInfo> getCardList() {
        return this.cards;
    }
}
