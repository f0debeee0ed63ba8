// Stand-in for the maker's Ariver SendToWorkerCallback: receives the answer to a message sent to the JS worker
package com.alibaba.ariver.engine.api.bridge;

import com.alibaba.fastjson.JSONObject;

public interface SendToWorkerCallback {
    void onCallBack(JSONObject result);
}
