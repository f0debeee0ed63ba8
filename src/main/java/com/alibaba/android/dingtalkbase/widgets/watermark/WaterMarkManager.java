/*
 * Process-wide registry that maps a conversation id to its watermark parameters. The instance is
 * created lazily by a holder class on the first getInstance call. putParam replaces any entry
 * already stored for the id, and getParam returns null when none is stored.
 */
package com.alibaba.android.dingtalkbase.widgets.watermark;

import java.util.HashMap;

public class WaterMarkManager {
    private HashMap<String, WaterMarkDrawableParam> params = new HashMap<>();
    public static final String GLOBAL_KEY = "global_watermark";

    static class Singleton {
        static WaterMarkManager INSTANCE = new WaterMarkManager();

        private Singleton() { }
    }

    public static WaterMarkManager getInstance() {
        return Singleton.INSTANCE;
    }

    private WaterMarkManager() { }

    public void putParam(String conversationId, WaterMarkDrawableParam param) {
        params.remove(conversationId);
        params.put(conversationId, param);
    }

    public void removeParam(String conversationId) {
        params.remove(conversationId);
    }

    public WaterMarkDrawableParam getParam(String conversationId) {
        return params.get(conversationId);
    }
}
