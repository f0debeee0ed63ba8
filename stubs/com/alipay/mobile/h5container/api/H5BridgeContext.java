// Stand-in for the maker's Nebula H5BridgeContext: answers one JS-API call back to the page
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    Activity getActivity();

    /** Sends a result and keeps the JS callback for more results. */
    boolean sendBridgeResultWithCallbackKept(JSONObject result);
}
