package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A sync topic the engine subscribes to. */
public class AIMSyncProtocolInfo implements java.io.Serializable {
    public String topic;
    public long bizType;
    public String appName;
    public AIMSyncProtocolType type;

    public AIMSyncProtocolInfo() {
    }

    public AIMSyncProtocolInfo(String topic, long bizType, String appName, AIMSyncProtocolType type) {
        this.topic = topic;
        this.bizType = bizType;
        this.appName = appName;
        this.type = type;
    }

    public String getTopic() {
        return topic;
    }

    public long getBizType() {
        return bizType;
    }

    public String getAppName() {
        return appName;
    }

    public AIMSyncProtocolType getType() {
        return type;
    }
}
