/*
 * Callback told which app keys of one business type had badge data change.
 */
package com.alibaba.dingtalk.runtimebase.coop.commonreddot;

import java.util.List;

public interface IBadgeInfoChangeListener {

    void onBadgeInfoChanged(long bizType, List<String> appKeys);

}
