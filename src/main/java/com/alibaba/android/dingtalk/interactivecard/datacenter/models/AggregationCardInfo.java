package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import com.alibaba.android.dingtalk.interactivecard.CardInfo;

import java.util.List;

/**
 * A card made of several cards, shown by one widget.
 */
public interface AggregationCardInfo extends CardInfo {

    List<CardInfo> getCardList();
}
