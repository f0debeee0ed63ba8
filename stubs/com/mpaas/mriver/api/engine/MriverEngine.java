// Stand-in for the maker's Mriver engine: keeps the bridge extensions and user agent; with no mini-app page running, events to a page have nowhere to go
package com.mpaas.mriver.api.engine;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MriverEngine {
    private static final List<Class<?>> BRIDGES = new CopyOnWriteArrayList<>();
    private static volatile String userAgent;

    public static void registerBridge(Class<?> bridgeExtension) {
        BRIDGES.add(bridgeExtension);
    }

    public static void setUserAgent(String ua) {
        userAgent = ua;
    }

    public static void sendToRender(Page page, String eventName, JSONObject data, SendToWorkerCallback callback) {
        if (page != null) {
            MREngineUtils.sendToRender(page.getRender(), eventName, data, callback);
        }
    }
}
