// Stand-in for the maker's Ariver BridgeCallback: answers one JS-API call
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public interface BridgeCallback {
    void sendJSONResponse(JSONObject response);

    void sendBridgeResponse(BridgeResponse response);
}
