package com.alibaba.android.ark;

import java.util.ArrayList;
import java.util.HashMap;

/** A step of a traced flow. */
public class AIMFullLinkPointBase implements java.io.Serializable {
    public String tcId;
    public String traceType;
    public String subTraceType;
    public String stepId;
    public String serveId;
    public String parent;
    public String uid;
    public String deviceId;
    public String index;
    public String code;
    public long timeStamp;
    /** 0 for a point of a sent message, 1 for one of a received message. */
    public int direction;

    public AIMFullLinkPointBase() {
    }

    public AIMFullLinkPointBase(String tcId, String traceType, String subTraceType, String stepId, String serveId, String parent, String uid, String deviceId, String index, String code, long timeStamp) {
        this.tcId = tcId;
        this.traceType = traceType;
        this.subTraceType = subTraceType;
        this.stepId = stepId;
        this.serveId = serveId;
        this.parent = parent;
        this.uid = uid;
        this.deviceId = deviceId;
        this.index = index;
        this.code = code;
        this.timeStamp = timeStamp;
    }

    public String getTcId() {
        return tcId;
    }

    public String getTraceType() {
        return traceType;
    }

    public String getSubTraceType() {
        return subTraceType;
    }

    public String getStepId() {
        return stepId;
    }

    public String getServeId() {
        return serveId;
    }

    public String getParent() {
        return parent;
    }

    public String getUid() {
        return uid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIndex() {
        return index;
    }

    public String getCode() {
        return code;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
