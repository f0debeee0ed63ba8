package com.alibaba.android.dingtalk.interactivecard;

/**
 * Told by DataCenter when a card it holds has changed, one call per card.
 */
public interface CardChangeListener {

    void onCardChanged(CardInfo cardInfo);
}
