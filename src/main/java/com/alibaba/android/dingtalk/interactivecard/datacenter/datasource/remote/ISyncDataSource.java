package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.remote;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardUpdateObject;

import java.util.Collection;

/**
 * Takes what the card sync pushes bring: new versions of cards, and new cards.
 */
public interface ISyncDataSource {

    void syncUpdate(Collection<InteractiveCardUpdateObject> list);

    void syncCreate(Collection<InteractiveCardObject> cardList);
}
