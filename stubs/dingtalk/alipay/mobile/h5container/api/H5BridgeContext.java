// Stand-in for the maker's DingTalk Nebula H5BridgeContext: answers one JS-API call
package dingtalk.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5BridgeContext {
    boolean sendBridgeResult(JSONObject result);

    boolean sendSuccess();
}
