// Stand-in for the maker's Mriver MREngineUtils: sends an event to a page's render; no render runs in this build, so the callback is told it was not delivered
package com.mpaas.mriver.base.util;

import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;

public class MREngineUtils {
    public static void sendToRender(Render render, String eventName, JSONObject data, SendToWorkerCallback callback) {
        if (callback != null) {
            JSONObject result = new JSONObject();
            result.put("error", 3);
            result.put("errorMessage", "no render for " + eventName);
            callback.onCallBack(result);
        }
    }
}
