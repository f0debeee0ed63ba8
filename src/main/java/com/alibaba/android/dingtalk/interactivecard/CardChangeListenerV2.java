package com.alibaba.android.dingtalk.interactivecard;

import java.util.List;

/**
 * A CardChangeListener that DataCenter tells once per batch of changed cards instead of once per
 * card.
 */
public interface CardChangeListenerV2 extends CardChangeListener {

    void onCardListChanged(List<CardInfo> cardInfos);
}
