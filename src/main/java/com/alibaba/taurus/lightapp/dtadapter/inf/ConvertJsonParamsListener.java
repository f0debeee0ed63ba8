/*
 * Declares one hook that takes an org.json object and returns the converted org.json object used
 * in its place.
 */
package com.alibaba.taurus.lightapp.dtadapter.inf;

import org.json.JSONObject;

public interface ConvertJsonParamsListener {
    JSONObject convert(JSONObject params);
}
