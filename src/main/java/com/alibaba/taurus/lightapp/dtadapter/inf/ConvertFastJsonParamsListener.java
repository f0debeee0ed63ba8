/*
 * Declares one hook that takes fastjson parameters and returns the converted fastjson object used
 * in their place.
 */
package com.alibaba.taurus.lightapp.dtadapter.inf;

import com.alibaba.fastjson.JSONObject;

public interface ConvertFastJsonParamsListener {
    JSONObject convert(JSONObject params);
}
