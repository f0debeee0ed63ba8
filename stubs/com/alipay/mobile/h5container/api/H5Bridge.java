// Stand-in for the maker's Nebula H5Bridge: carries events between the page's JS and native plug-ins
package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

public interface H5Bridge {
    void sendToNative(H5Event event);

    void sendToNative(H5Event event, H5BridgeContext context);

    void sendDataWarpToWeb(String eventName, JSONObject data, H5CallBack callBack);
}
