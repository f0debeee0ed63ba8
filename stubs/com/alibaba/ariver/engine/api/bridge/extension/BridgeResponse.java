// Stand-in for the maker's Ariver BridgeResponse: a JS-API answer (error code and message)
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(0, "success");
    public static final BridgeResponse INVALID_PARAM = new BridgeResponse(2, "invalid parameter");
    public static final BridgeResponse UNKNOWN_ERROR = new BridgeResponse(3, "unknown error");

    private final int errorCode;
    private final String errorMessage;

    public BridgeResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static BridgeResponse newError(int errorCode, String errorMessage) {
        return new BridgeResponse(errorCode, errorMessage);
    }

    public JSONObject get() {
        JSONObject o = new JSONObject();
        if (errorCode == 0) {
            o.put("success", true);
        } else {
            o.put("error", errorCode);
            o.put("errorMessage", errorMessage);
        }
        return o;
    }
}
