/*
 * Callback told which app keys of one business type had card data change.
 */
package com.alibaba.dingtalk.runtimebase.coop.commonreddot;

import java.util.List;

public interface ICardInfoChangeListener {

    void onCardInfoChanged(long bizType, List<String> appKeys);

}
