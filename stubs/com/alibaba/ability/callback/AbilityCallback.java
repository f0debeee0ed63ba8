// Stand-in for the maker's Mega AbilityCallback: receives the later results of an ability call
package com.alibaba.ability.callback;

import com.alibaba.ability.result.ExecuteResult;

public interface AbilityCallback {
    void onCallback(ExecuteResult result);
}
