package com.alibaba.android.dingtalkbase.net.dev.model;

/** One push the app received, kept for the developer screens: its sub key and its object as JSON. */
public class NetPushDetailDO extends BaseNetDO {
    private static final long serialVersionUID = 1L;

    private final String key;
    public final String objectJsonStr;

    public NetPushDetailDO(String key, String objectJsonStr) {
        this.key = key;
        this.objectJsonStr = objectJsonStr;
    }

    @Override
    public String getKey() {
        return key;
    }
}
