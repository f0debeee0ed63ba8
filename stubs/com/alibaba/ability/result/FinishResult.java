// Stand-in for the maker's Mega FinishResult: a finished ability call and its data
package com.alibaba.ability.result;

import com.alibaba.fastjson.JSONObject;

public class FinishResult extends ExecuteResult {
    public final JSONObject data;

    public FinishResult() {
        this(null);
    }

    public FinishResult(JSONObject data) {
        this.data = data;
    }
}
