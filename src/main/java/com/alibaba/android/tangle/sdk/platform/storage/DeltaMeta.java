/*
 * Plain data holder for one stored delta: its container, client and cds identifiers, the payload
 * and guid, two revision counters, a pending-queue flag and a local string map. Instances are
 * filled either field by field after the no-arg constructor or all at once through the full
 * constructor. No value is checked, and the public fields and getters read the same state.
 * toString writes out every field, the payload included.
 */
package com.alibaba.android.tangle.sdk.platform.storage;

import java.util.HashMap;

/**
 * Tangle cds 序列化数据结构定义
 */
public final class DeltaMeta {
    public String containerId;
    public String clientId;
    public String cdsId;
    /**
     * Stays 0 unless set, when built with the no-arg constructor.
     */
    public int cdsType = 0;

    public String payload;
    public String guid;

    /**
     * The no-arg constructor leaves revision at 0 and clientVersion at -1; the full constructor
     * overwrites both with the given values.
     */
    public long revision = 0;
    public long clientVersion = -1;

    /**
     * False by default; this is the flag the getter isInPendingQueue reports.
     */
    public boolean inPendingQueue = false;

    /**
     * Null unless assigned; the constructor keeps the caller's map reference, so later changes to
     * that map show here.
     */
    public HashMap<String, String> localExtension;

    public DeltaMeta(){}

    public DeltaMeta(String containerId, String clientId, String cdsId, int cdsType, String payload, String guid, long revision, long clientVersion, boolean inPendingQueue, HashMap<String, String> localExtension) {
        this.containerId = containerId;
        this.clientId = clientId;
        this.cdsId = cdsId;
        this.cdsType = cdsType;
        this.payload = payload;
        this.guid = guid;
        this.revision = revision;
        this.clientVersion = clientVersion;
        this.inPendingQueue = inPendingQueue;
        this.localExtension = localExtension;
    }

    public String getContainerId() {
        return this.containerId;
    }
    public String getClientId() {
        return this.clientId;
    }
    public String getCdsId() {
        return this.cdsId;
    }
    public int getCdsType() {
        return this.cdsType;
    }
    public String getPayload() {
        return this.payload;
    }
    public String getGuid() {
        return this.guid;
    }
    public long getRevision() {
        return this.revision;
    }
    public long getClientVersion() {
        return this.clientVersion;
    }
    public boolean isInPendingQueue() {
        return this.inPendingQueue;
    }
    public HashMap<String, String> getLocalExtension() {
        return this.localExtension;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and the payload is printed in full.
        return "DeltaMeta{" +
                "containerId=" + containerId +
                ",clientId=" + clientId +
                ",cdsId=" + cdsId +
                ",cdsType=" + cdsType +
                ",payload=" + payload +
                ",guid=" + guid +
                ",revision=" + revision +
                ",clientVersion=" + clientVersion +
                ",isInPendingQueue=" + inPendingQueue +
                ",localExtension=" + localExtension +
                "}";
    }
}
